package app.net.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.model2.RegistrationResponse;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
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
public class RegistrationRequestTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;
    private URI uri;
    private List<NameValuePair> params;
    private final List<RegistrationResponse> replies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server = TestServer.start(context, folder.getRoot());
        uri = URI.create(PreferenceManager.getDefaultSharedPreferences(context).getString("registration_url", null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RegistrationResponse register(String email, String deviceNo) {
        params = Arrays.<NameValuePair>asList(new BasicNameValuePair("email", email), new BasicNameValuePair("device_no", deviceNo),
                new BasicNameValuePair("phone_no", "+410123456789"), new BasicNameValuePair("manufacturer", "m"), new BasicNameValuePair("model", "x"));
        Handler handler = new Handler(Looper.getMainLooper(), msg -> replies.add((RegistrationResponse) msg.obj));
        new RegistrationRequestTask(handler, params, uri, 10000).run();
        shadowOf(Looper.getMainLooper()).idle();
        return replies.get(replies.size() - 1);
    }

    @Test
    public void eachAckKindGivesItsCode() {
        RegistrationResponse reply = register("a@b.c", "dev1");
        assertEquals(2, reply.status);
        assertEquals("a@b.c", reply.message);
        assertEquals(1, register("a@b.c", "dev1").status);
        assertEquals(3, register("a@b.c", "dev2").status);
        assertEquals(3, register("other@b.c", "dev1").status);
        server.delete("a@b.c");
        assertEquals(5, register("a@b.c", "dev1").status);
        server.stop();
        assertEquals(4, register("new@b.c", "dev3").status);
    }

    @Test
    public void aReplyWithoutItsMessageIsAFailure() {
        assertEquals(4, new RegistrationRequestTask(null, params, uri, 10000).parseResult("ACK=NEW_USER").status);
    }
}
