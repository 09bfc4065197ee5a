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
import app.navigation.ActivityNavigator;

import com.prinolin.scrypto.configuration.ConfigurationManager;
import com.prinolin.scrypto.dao.SugarORMDB;

import java.io.File;
import java.net.PasswordAuthentication;
import java.nio.file.Files;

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

/** Login sync against the stand-in server: config XML, product files, ack and icons. */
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
                assertEquals(200, (int) new IconDownloadTask(context, configManager, new TaskConfig(company.id, ref), listener).doInBackground());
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

    private class Listener implements ConfigListener, ProductTaskListener, IconListener, SyncListener {
        int configResult;
        int downloadResult;

        @Override
        public HttpClient getHttpClient() {
            return session.httpClient;
        }

        @Override
        public HttpContext getHttpContext() {
            return session.httpContext;
        }

        @Override
        public void onFinished2() {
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
