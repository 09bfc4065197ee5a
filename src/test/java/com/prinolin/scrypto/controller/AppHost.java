package com.prinolin.scrypto.controller;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.camera2.ServerConfig;
import com.prinolin.scrypto.configuration.ConfigurationManager;
import standin.StandInServer;

/**
 * The host's part in running the app under Robolectric: the stand-in server with the app's endpoint
 * settings pointed at it, the platform permissions, the user's answer in the permission dialog, and
 * launching the activity an activity starts.
 */
public class AppHost {

    public static final String[] ENDPOINTS = {"config_url", "/config", "registration_url", "/register",
            "status_url", "/status", "upload_url", "/upload", "ack_url", "/ack", "request_url", "/request",
            "profile_url", "/profile", "authentication_url", "/auth"};

    public final Application app = RuntimeEnvironment.getApplication();
    public final StandInServer server;
    public ActivityController<? extends Activity> controller;
    public ShadowActivity.PermissionsRequest answered;
    public String base;

    public AppHost() throws IOException {
        server = new StandInServer(0, new File("stubs/standin/data")).start();
        // The system knows the platform permissions and grants the install-time ones.
        String[] dangerous = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
        String[] normal = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};
        for (String name : new String[]{dangerous[0], dangerous[1], normal[0], normal[1]}) {
            PermissionInfo info = new PermissionInfo();
            info.name = name;
            info.protectionLevel = name.equals(dangerous[0]) || name.equals(dangerous[1])
                    ? PermissionInfo.PROTECTION_DANGEROUS : PermissionInfo.PROTECTION_NORMAL;
            shadowOf(app.getPackageManager()).addPermissionInfo(info);
        }
        shadowOf(app).grantPermissions(normal);
        pointAt(server.baseUrl());
    }

    /** Endpoint settings and the built-in default server (the one the registration form selects). */
    public void pointAt(String base) {
        this.base = base;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        editor.putString("server_url", base);
        for (int i = 0; i < ENDPOINTS.length; i += 2) {
            editor.putString(ENDPOINTS[i], base + ENDPOINTS[i + 1]);
        }
        editor.commit();
        ServerConfig.defaultServerUrl = base;
        ServerConfig.serverUrls = null;
        ServerConfig.serverNames = null;
    }

    /**
     * A device that went through registration: the server knows the account (registered over
     * HTTP as the form does) and the app keeps the username, the validation and the disclaimer.
     */
    public ConfigurationManager registered(String email) throws IOException {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        ConfigurationManager config = new ConfigurationManager(prefs);
        register(email, config.getAppNumber(app));
        config.saveUsername(email);
        config.saveAccountValidation(true);
        prefs.edit().putBoolean("disclaimer_key", true).commit();
        return config;
    }

    /** Registers an account on the server the settings point at, from the given device. */
    public String register(String email, String deviceNo) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/register").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("email=" + URLEncoder.encode(email, "UTF-8") + "&device_no="
                + deviceNo).getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    public void grantRuntimePermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public Activity launch(Class<? extends Activity> type) {
        return launch(new Intent(app, type));
    }

    /** Creates, starts and resumes the activity the intent names. */
    public Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the activity the current one started, or returns null when it started none. */
    public Activity next() {
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        return intent == null ? null : launch(intent);
    }

    /** The user's answer in the system permission dialog, which covers the activity meanwhile. */
    public boolean answerPermissions(boolean grant, boolean dontAskAgain) {
        Activity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String name = request.requestedPermissions[i];
            if (grant) {
                shadowOf(app).grantPermissions(name);
            } else {
                shadowOf(app).denyPermissions(name);
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(name, !dontAskAgain);
            }
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // the system's permission screen closes
        while (shadowOf(activity).peekNextStartedActivity() != null && PackageManager.ACTION_REQUEST_PERMISSIONS
                .equals(shadowOf(activity).peekNextStartedActivity().getAction())) {
            shadowOf(activity).getNextStartedActivity();
        }
        controller.pause();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        controller.resume();
        return true;
    }

    /** Runs the main looper (and lets the app's worker threads run) until the condition holds. */
    public void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the app's timers run. */
    public void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs until the current activity finishes, then launches the one it started (null if none). */
    public Activity whenFinished() {
        until(() -> controller.get().isFinishing());
        return next();
    }

    public void stop() {
        server.stop();
    }
}
