package com.prinolin.scrypto.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.camera2.DateParser;
import app.model.ZoneData;
import app.model.ZoneType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationManagerBaseTest {

    private Context ctx;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static byte[] sampleConfig() throws IOException {
        try (InputStream in = ConfigurationManagerBaseTest.class.getResourceAsStream("/config/sample_config.xml")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void configXmlFillsProductsUserAndSavedStyles() throws IOException {
        ConfigurationManager cm = new ConfigurationManager(prefs);
        assertTrue(cm.loadConfigFile(sampleConfig(), ctx));

        ZoneData product = cm.getProducts().get(42);
        assertEquals("Bottle", product.description);
        assertEquals(ZoneType.BARCODE, product.zones.get(1).zoneType);
        assertEquals("ABC123", product.zoneInfos.get(0).zoneMap.get(1).name);
        assertEquals(DateParser.parse("2036-01-01 12:30:00"), product.zoneInfos.get(0).expirationDate);
        assertEquals("Genuine", product.settingsMap.get(0).name);
        assertEquals("abc123def", cm.getUserImei());

        // styles and menu come back from the saved JSON in a new manager
        ConfigurationManager later = new ConfigurationManager(prefs);
        later.setCurrentStyleMapAndMenu(ctx);
        assertEquals("#00FF00", later.getMapStyle().get(1).get(1).backgroundColor);
        assertTrue(later.getMenu().isHistory());
        assertEquals(Integer.valueOf(1), later.getUserCompanyId());
    }

    @Test
    public void productWithAZoneLackingItsTypeIsSkippedAndTheRestLoads() throws IOException {
        ConfigurationManager cm = new ConfigurationManager(prefs);
        String xml = new String(sampleConfig(), "UTF-8").replace("<zone_type>BARCODE</zone_type>", "");
        assertTrue(cm.loadConfigFile(xml.getBytes("UTF-8"), ctx));
        assertEquals(null, cm.getProducts().get(42));
        assertEquals("abc123def", cm.getUserImei());
    }

    @Test
    public void brokenXmlIsRejectedAndKeepsSavedConfiguration() throws IOException {
        assertTrue(new ConfigurationManager(prefs).loadConfigFile(sampleConfig(), ctx));

        ConfigurationManager cm = new ConfigurationManager(prefs);
        assertFalse(cm.loadConfigFile("<config><xml_version>6</xml_version><user><id>1</id></config>".getBytes(), ctx));

        cm.setCurrentStyleMapAndMenu(ctx);
        assertEquals("5", cm.getXmlVersion());
    }
}
