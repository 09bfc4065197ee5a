package com.prinolin.scrypto.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import app.model.ResultInfo;
import app.model.ZoneConfig;
import app.model.ZoneData;
import app.model.ZoneDefinition2;
import app.model.ZoneParams;
import app.model.ZoneResult;
import app.model.ZoneType;

import com.prinolin.scrypto.configuration.ConfigurationManager;
import com.prinolin.scrypto.configuration.ConfigurationManagerBaseTest;
import com.prinolin.scrypto.model.StatisticsOnResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class SugarORMDBTest {

    private Context ctx;
    private SugarORMDB db;
    private ZoneData product;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        db = new SugarORMDB(ctx);
        product = new ZoneData(42, "Acme", "Bottle", new Date(), 3);
        product.size = 1; // company id
        db.insertProduct(product, null, null);
    }

    /** A result of code 3 for product 42, as the capture screen stores it (app version 17). */
    private long storeResult() {
        ZoneConfig zc = new ZoneConfig(product, "1.0.17", 17);
        Map<Integer, ZoneResult> zones = new TreeMap<>();
        zones.put(1, new ZoneResult(1, "ABC123", "Zone=1;ABC123;"));
        zc.params = new ZoneParams(3, "Genuine", "http://127.0.0.1/info", "7", "Zone 1 read", new Date(), zones);
        zc.label = "IMG_42.jpg";
        return db.insertStatResult(zc);
    }

    @Test
    public void configProductsGoIntoTablesAndAreFoundByCode() throws Exception {
        ConfigurationManager cm = new ConfigurationManager(PreferenceManager.getDefaultSharedPreferences(ctx));
        cm.loadConfigFile(ConfigurationManagerBaseTest.sampleConfig(), ctx);
        Map<Integer, ZoneData> products = cm.getProducts();
        db.insertZoneDefinition(products.get(42).zones.get(1), null);
        db.insertCodeCombinationsBulk(products);
        db.insertResponses(products);

        ZoneDefinition2 zone = db.getZoneDefinitionFromCodeTuple("ABC123");
        assertEquals(42, zone.productId);
        assertEquals(ZoneType.BARCODE, zone.zoneType);
        assertEquals("Genuine", db.selectResponse(1, 42).name);
        assertEquals(1, db.getBarcodeFormatListWithProductSelection().size());
    }

    @Test
    public void storedResultReadsBackForUpload() {
        long id = storeResult();

        List<ZoneConfig> toSend = db.selectResults(null);
        assertEquals(1, toSend.size());
        ZoneConfig zc = toSend.get(0);
        assertEquals(id, zc.params.type);
        assertEquals(42, zc.zoneId);
        assertEquals(17, zc.productId);
        assertEquals("1.0.17", zc.zoneName);
        assertEquals(3, zc.params.id);
        assertEquals("7", zc.params.status);
        assertEquals("Zone 1 read", zc.params.zoneType);
        assertEquals("IMG_42.jpg", zc.label);
        assertEquals("ABC123", zc.params.zoneResults.get(1).name);
    }

    @Test
    public void historyAndStatisticsUntilSoftDelete() {
        storeResult();
        storeResult();

        List<ResultInfo> history = db.selectAllResultsForHistory();
        assertEquals(2, history.size());
        assertEquals("Bottle", history.get(0).resultText);
        assertEquals(3, history.get(0).code);
        List<StatisticsOnResult> stats = db.selectResultsForStatistics(1);
        assertEquals(1, stats.size());
        assertEquals(2, stats.get(0).count);

        db.deleteAllHistoryResults();
        assertTrue(db.selectAllResultsForHistory().isEmpty());
        assertTrue(db.selectResultsForStatistics(null).isEmpty());
        // the rows stay, so results not yet sent still go to the server
        assertEquals(2, db.selectResults(null).size());
    }

    @Test
    public void sendingResultGoesBackToQueueAfterTimeout() {
        int id = (int) storeResult();

        db.updateResult(id, 1);
        assertEquals(0, db.getResultsToSend());

        db.updateResult(id, 1, new Date(System.currentTimeMillis() - DBInterface.SENDING_RESULTS_TIMEOUT - 1000));
        assertEquals(1, db.getResultsToSend());

        db.updateResult(id, 2);
        db.updateNotSentResultState();
        assertEquals(0, db.getResultsToSend());
        assertFalse(db.selectAllResultsForHistory().isEmpty());
    }
}
