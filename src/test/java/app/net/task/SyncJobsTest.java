package app.net.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import app.http.task.TaskConfig;
import app.model.ProductInfo;
import app.model.ProductRef;
import app.model.ZoneConfig;
import app.model.ZoneParams;
import app.model.ZoneResult;
import app.navigation.ActivityNavigator;
import app.storage.ImageStorage;

import com.prinolin.scrypto.configuration.ConfigurationManager;
import com.prinolin.scrypto.dao.SugarORMDB;
import com.prinolin.scrypto.dao.model.Result;

import java.io.File;
import java.net.PasswordAuthentication;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.TreeMap;

import org.apache.http.client.HttpClient;
import org.apache.http.protocol.HttpContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.TestServer;

/** Login sync against the stand-in server: config XML, product files, ack, icons, result upload. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {

    private static final String EMAIL = "a@b.c";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;
    private Context context;
    private ConfigurationManager configManager;
    private SugarORMDB db;
    private final HttpConnection session = new HttpConnection();
    private final Listener listener = new Listener();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = TestServer.start(context, folder.getRoot());
        configManager = new ConfigurationManager(PreferenceManager.getDefaultSharedPreferences(context));
        configManager.saveUsername(EMAIL);
        server.register(EMAIL, configManager.getAppNumber(context));
        db = new SugarORMDB(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int fetchConfig(String password) {
        session.connect(EMAIL, password, configManager.getConfigurationServerUrl());
        ConfigFetchTask task = new ConfigFetchTask(listener, configManager,
                configManager.getConfigurationServerUrl() + configManager.getUrlExtension(context), context);
        task.onPostExecute(task.doInBackground());
        return listener.configResult;
    }

    private int downloadProducts() {
        ProductDownloadTask task = new ProductDownloadTask(context, db, listener, configManager.getProducts(), configManager);
        task.onPostExecute(task.doInBackground());
        return listener.downloadResult;
    }

    @Test
    public void configProductsAckAndIcons() throws Exception {
        assertEquals(1, fetchConfig(configManager.getPassword(context)));
        assertEquals(ActivityNavigator.deriveImei(configManager.getAppNumber(context)), configManager.getUserImei());
        assertEquals("[1, 2]", configManager.getProducts().keySet().toString());

        assertEquals(200, downloadProducts());
        assertTrue(db.doesProductExist(1) && db.doesProductExist(2));
        assertEquals("{\"exposure\":0,\"focus\":\"auto\"}\n",
                configManager.getProducts().get(1).zones.get(2).deviceConfiguration.mapDeviceJson);

        assertTrue(server.account(EMAIL).syncRequired);
        new AckSendTask(context, configManager, listener).doInBackground(true);
        assertFalse(server.account(EMAIL).syncRequired);

        for (ProductInfo company : configManager.getXMLReader().getCompanies()) {
            for (ProductRef ref : company.productMap.values()) {
                // the task holds the icon weakly: the queue keeps it, as here
                TaskConfig icon = new TaskConfig(company.id, ref);
                assertEquals(200, (int) new IconDownloadTask(context, configManager, icon, listener).doInBackground());
                java.lang.ref.Reference.reachabilityFence(icon);
            }
        }
        assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), "icons/1_3.png").toPath()),
                Files.readAllBytes(IconDownloadTask.getIconFile("ICON_1_3", context).toPath()));
    }

    @Test
    public void wrongPasswordIsNotValidatedAndAMissingFileFailsItsProduct() {
        assertEquals(2, fetchConfig("another-device"));
        assertEquals(1, fetchConfig(configManager.getPassword(context)));
        assertTrue(new File(folder.getRoot(), "files/p2_overlay.png").delete());
        assertEquals(404, downloadProducts());
        assertTrue(db.doesProductExist(1));
        assertFalse(db.doesProductExist(2));
    }

    private void storeResult(String label) throws Exception {
        ZoneConfig result = new ZoneConfig(configManager.getProducts().get(1), "1.0.17", 17);
        // result code 7 is no row id: the row sent must be marked by its own id
        result.params = new ZoneParams(7, "Genuine product", null, "101", "scan", new Date(),
                new TreeMap<>(Collections.singletonMap(1, new ZoneResult(1, "BLK-0001", "debug"))));
        result.label = label;
        if (label != null) {
            Files.write(ImageStorage.getResultFile(context, label).toPath(), new byte[]{1, 2, 3});
        }
        db.insertStatResult(result);
    }

    private void upload() {
        new ResultUploader(context, listener, db, session, configManager.getUrlExtension(context)).run();
    }

    @Test
    public void resultUploadMarksTheSentRows() throws Exception {
        fetchConfig(configManager.getPassword(context));
        storeResult("IMG_1.jpg");
        storeResult(null);
        upload();
        assertEquals(2, listener.uploadCount);
        assertEquals(2, server.uploads.size());
        assertArrayEquals(new byte[]{1, 2, 3}, server.uploads.get(0).parts.get("IMG_1.jpg"));
        assertTrue(server.uploads.get(1).json.contains("\"code_record_id\":\"101\""));
        assertFalse(ImageStorage.getResultFile(context, "IMG_1.jpg").exists());
        for (Result row : Result.listAll(Result.class)) {
            assertEquals(2, (int) row.getStatus());
        }

        server.delete(EMAIL);
        storeResult(null);
        upload();
        assertEquals(1, db.getResultsToSend());
    }

    private class Listener implements ConfigListener, ProductTaskListener, IconListener, SyncListener, CodeCallback {
        int configResult;
        int downloadResult;
        int uploadCount;

        @Override
        public void onCodeReceived(int code) {
            uploadCount = code;
        }

        @Override
        public HttpClient getHttpClient() {
            return session.httpClient;
        }

        @Override
        public HttpContext getHttpContext() {
            return session.httpContext;
        }

        @Override
        public void onConfigDownloaded() {
        }

        @Override
        public void onResult(int result) {
            configResult = result;
        }

        @Override
        public void onComplete(Integer code) {
            downloadResult = code;
        }

        @Override
        public void onSyncPrepared() {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onSyncStarted() {
        }

        @Override
        public void onIconLoaded(Integer result) {
        }

        @Override
        public void onSyncDone() {
        }

        @Override
        public PasswordAuthentication getCredentials() {
            return new PasswordAuthentication(EMAIL, configManager.getPassword(context).toCharArray());
        }
    }
}
