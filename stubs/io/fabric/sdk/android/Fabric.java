package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for the Fabric kit initialisation (not served on Maven Central): nothing to set up,
 * since the Crashlytics stand-in reports nowhere.
 */
public class Fabric {

    public static void with(Context context, Crashlytics kit) {
    }
}
