package app.net.task;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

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

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;
    private String statusUrl;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server = TestServer.start(context, folder.getRoot());
        statusUrl = PreferenceManager.getDefaultSharedPreferences(context).getString("status_url", null);
        server.register("a@b.c", "dev1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private final UpdateCheckTask task = new UpdateCheckTask(null);

    private Object status(String url, String deviceNo, String pin) {
        return task.doInBackground(new Object[]{null, "Android - belkin v1", "1", "a@b.c", url, deviceNo, pin, null, "m", "x", "+410123456789"});
    }

    @Test
    public void answersFromTheAccountState() {
        assertEquals(1, status(statusUrl, "dev1", null));
        assertEquals(5, status(statusUrl, "dev2", null));
        server.requirePin("a@b.c", "1234");
        assertEquals(4, status(statusUrl, "dev1", ""));
        assertEquals("Enter the PIN sent to a@b.c", task.message);
        assertEquals(1, status(statusUrl, "dev1", "1234"));
        server.account("a@b.c").syncRequired = false;
        assertEquals(2, status(statusUrl, "dev1", null));
        server.delete("a@b.c");
        assertEquals(3, status(statusUrl, "dev1", null));
        // a non-2xx answer (here the 401 of an endpoint that asks for credentials)
        assertEquals(6, status(statusUrl.replace("/status", "/config"), "dev1", null));
    }
}
