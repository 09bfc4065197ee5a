package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the Fabric Crashlytics kit (not served on Maven Central): no crash reporting, the
 * log calls go to the Android log only.
 */
public class Crashlytics {

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public static void log(String msg) {
        Log.d("Crashlytics", msg);
    }
}
