package com.prinolin.scrypto.network.amazon.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.FutureTask;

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

/** The online serial-number and VeoMark checks, through the API Gateway client, at the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SNFutureTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start(RuntimeEnvironment.getApplication(), folder.getRoot());
        server.register("a@b.c", "dev1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T> T run(FutureTask<T> task) throws Exception {
        task.run();
        return task.get();
    }

    @Test
    public void checksSerialNumbersAgainstTheServerList() throws Exception {
        assertEquals(true, run(SNFutureTask.createFutureTaskForSerialNumber(server.baseUrl(), 46.9, 7.4, 1, 1, 3,
                "BLK0001", "PN-100", "a@b.c", "dev1", "dev1", true)));
        assertEquals(false, run(SNFutureTask.createFutureTaskForSerialNumber(server.baseUrl(), 46.9, 7.4, 1, 1, 3,
                "BLK0003", "PN-200", "a@b.c", "dev1", "dev1", true)));
        assertTrue(server.onlineRequests.get(1).contains("\"serial_number\":\"BLK0003\""));

        String image = run(VMFutureTask.createFutureTaskForVeoMarkServer(server.baseUrl(), 0, 0, 1, 1, 3,
                "BLK0002", "a@b.c", "dev1", "dev1", true));
        assertTrue(image.startsWith("data:image/gif;base64,"));
        assertNull(run(VMFutureTask.createFutureTaskForVeoMarkServer(server.baseUrl(), 0, 0, 1, 1, 3,
                "NOPE", "a@b.c", "dev1", "dev1", true)));
    }
}
