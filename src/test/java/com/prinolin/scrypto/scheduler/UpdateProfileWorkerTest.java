package com.prinolin.scrypto.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.concurrent.SharedPool;

import com.prinolin.scrypto.configuration.ConfigurationManager;

import java.util.Collections;
import java.util.UUID;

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
public class UpdateProfileWorkerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;
    private Context context;
    private ConfigurationManager configManager;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = TestServer.start(context, folder.getRoot());
        configManager = new ConfigurationManager(PreferenceManager.getDefaultSharedPreferences(context));
        server.register("a@b.c", configManager.getAppNumber(context));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ListenableWorker.Result work(String password) {
        Data input = new Data.Builder().putString("auth_username", "a@b.c").putString("auth_password", password)
                .putString("auth_url", configManager.getProfileServerURLwithParameters(context))
                .putString("first_name", "Ann").putString("city", "Bern").build();
        return new UpdateProfileWorker(context, new WorkerParameters(UUID.randomUUID(), input, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null)).doWork();
    }

    @Test
    public void postsTheProfileWithBasicAuth() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        assertTrue(work(configManager.getPassword(context)) instanceof ListenableWorker.Result.Success);
        assertEquals("Ann", server.account("a@b.c").profile.get("first_name"));
        assertEquals("Bern", server.account("a@b.c").profile.get("city"));
        assertFalse(prefs.getBoolean("PROFILE_NEED_TO_BE_UPDATED", true));

        assertTrue(work("another-device") instanceof ListenableWorker.Result.Failure);
        assertTrue(prefs.getBoolean("PROFILE_NEED_TO_BE_UPDATED", false));
    }

    @Test
    public void theSharedPoolRunsOnASingleProcessor() {
        int processors = SharedPool.processorCount;
        SharedPool.processorCount = 1;
        SharedPool.instance = null;
        try {
            assertTrue(work(configManager.getPassword(context)) instanceof ListenableWorker.Result.Success);
        } finally {
            SharedPool.processorCount = processors;
            SharedPool.instance = null;
        }
    }
}
