package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.model.ZoneConfig;
import app.model.ZoneData;
import app.model.ZoneParams;
import app.model.ZoneResult;
import app.storage.ImageStorage;

import com.prinolin.scrypto.configuration.ConfigurationManager;
import com.prinolin.scrypto.configuration.ConfigurationManagerBase;
import com.prinolin.scrypto.controller.AppHost;
import com.prinolin.scrypto.controller.MainMenuActivity;
import com.prinolin.scrypto.controller.StartActivity;
import com.prinolin.scrypto.controller.login.LoginActivity;
import com.prinolin.scrypto.dao.SugarORMDB;
import com.proveck.belkin.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;

import standin.StandInServer;

/**
 * Login and sync against the stand-in server, and the server's verdicts.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncActivityTest {
    static final String EMAIL = "ann@example.com";
    AppHost host;
    SugarORMDB db;
    ConfigurationManager config;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.grantRuntimePermissions();
        config = host.registered(EMAIL);
        db = new SugarORMDB(host.app);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** A stored product the server no longer has, with one result not yet sent. */
    void storeStaleProductWithResult(boolean withPicture) throws Exception {
        ZoneData old = new ZoneData(99, "Old", "Old product", new Date(), 1);
        db.insertProduct(old, null, null);
        ZoneConfig result = new ZoneConfig(old, "1.0.17", 17);
        TreeMap<Integer, ZoneResult> zones = new TreeMap<>();
        zones.put(1, new ZoneResult(1, "ABC", "Zone=1;ABC;"));
        result.params = new ZoneParams(1, "Genuine", "", "1", "read", new Date(), zones);
        result.label = "IMG_99.jpg";
        db.insertStatResult(result);
        if (withPicture) {
            Files.write(ImageStorage.getResultFile(host.app, result.label).toPath(), new byte[]{1, 2, 3});
        }
    }

    @Test
    public void loginUploadsSyncsAndShowsTheMainMenuOnce() throws Exception {
        storeStaleProductWithResult(true);
        Activity login = host.launch(LoginActivity.class);
        Activity next = host.whenFinished();

        assertTrue(next instanceof MainMenuActivity);
        assertNull("main menu started once", shadowOf(login).getNextStartedActivity());
        assertEquals(1, host.server.uploads.size());
        assertTrue(host.server.uploads.get(0).json.contains("results"));
        assertEquals(0, db.getResultsToSend());
        assertFalse("stale product removed", db.doesProductExist(99));
        assertTrue("product files stored", db.doesProductExist(1));
        assertFalse("ack with success", host.server.account(EMAIL).syncRequired);
        assertTrue(ConfigurationManagerBase.isIsConnected());
        assertTrue(host.app.getDir("IMG_ICON", Context.MODE_PRIVATE).list().length > 0);
    }

    @Test
    public void aFailedUploadStillOpensTheMainMenuOnce() throws Exception {
        storeStaleProductWithResult(false);
        Activity login = host.launch(LoginActivity.class);
        assertTrue(host.whenFinished() instanceof MainMenuActivity);
        long later = System.currentTimeMillis() + 1500;
        host.until(() -> System.currentTimeMillis() > later);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(1, db.getResultsToSend());
    }

    @Test
    public void noSyncGoesStraightToTheMenuAndOfflineToTheMenuOffline() throws Exception {
        host.launch(LoginActivity.class);
        host.whenFinished();
        int uploads = host.server.uploads.size();

        host.launch(LoginActivity.class);
        assertTrue(host.whenFinished() instanceof MainMenuActivity);
        assertTrue(ConfigurationManagerBase.isIsConnected());

        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        host.launch(LoginActivity.class);
        assertTrue(host.whenFinished() instanceof MainMenuActivity);
        assertFalse(ConfigurationManagerBase.isIsConnected());
        assertEquals(uploads, host.server.uploads.size());
    }

    @Test
    public void theTypedPinIsSentAndAccepted() throws Exception {
        host.server.requirePin(EMAIL, "4711");
        host.launch(LoginActivity.class);
        host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enter the PIN sent to " + EMAIL, ((TextView) dialog.findViewById(R.id.pin_text)).getText().toString());

        ((EditText) dialog.findViewById(R.id.pin)).setText("4711");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue(host.whenFinished() instanceof MainMenuActivity);
        assertTrue(host.server.account(EMAIL).pinGiven);
    }

    @Test
    public void deleteWipesTheDataAndAsksToUninstall() throws Exception {
        host.launch(LoginActivity.class);
        host.whenFinished();
        host.server.delete(EMAIL);

        host.launch(LoginActivity.class);
        host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(db.isProductsTableEmpty());
        assertEquals("wrong_username", config.getUsername());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.until(() -> host.controller.get().isFinishing());
        Intent uninstall = shadowOf(host.controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + host.app.getPackageName(), uninstall.getDataString());
    }

    @Test
    public void wrongDeviceResetsAndRestarts() throws Exception {
        host.launch(LoginActivity.class);
        host.whenFinished();
        // the user's account is bound to another device
        host.register("bob@example.com", "another-device");
        config.saveUsername("bob@example.com");

        host.launch(LoginActivity.class);
        host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.until(() -> host.controller.get().isFinishing());
        assertEquals("", config.getUsername());
        assertTrue(db.isProductsTableEmpty());
        Intent restart = shadowOf(host.controller.get()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void aConfigForAnotherDeviceFailsTheLogin() throws Exception {
        File data = Files.createTempDirectory("standin").toFile();
        copy(new File("stubs/standin/data"), data);
        File xml = new File(data, "config.xml");
        Files.write(xml.toPath(), new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8)
                .replace("${imei}", "another-device").getBytes(StandardCharsets.UTF_8));
        StandInServer other = new StandInServer(0, data).start();
        try {
            host.pointAt(other.baseUrl());
            host.registered(EMAIL);
            host.launch(LoginActivity.class);
            host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Login failed", shadowOf(dialog).getTitle().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            host.until(() -> host.controller.get().isFinishing());
            assertNull(shadowOf(host.controller.get()).getNextStartedActivity());
        } finally {
            other.stop();
        }
    }

    @Test
    public void thirtyDaysWithoutSyncMarkTheDataExpired() throws Exception {
        host.launch(LoginActivity.class);
        host.whenFinished();
        Calendar old = Calendar.getInstance();
        old.add(Calendar.DAY_OF_YEAR, -31);
        config.saveSynchroDate("synchro_date", old.getTime());
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        host.launch(LoginActivity.class);
        assertTrue(ConfigurationManagerBase.isExpired());
        assertTrue(db.isProductsTableEmpty());
    }

    static void copy(File from, File to) throws Exception {
        for (File f : from.listFiles()) {
            File t = new File(to, f.getName());
            if (f.isDirectory()) {
                t.mkdirs();
                copy(f, t);
            } else {
                Files.copy(f.toPath(), t.toPath());
            }
        }
    }
}
