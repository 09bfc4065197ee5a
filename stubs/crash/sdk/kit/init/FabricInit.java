package crash.sdk.kit.init;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for the Fabric kit initialisation (not served on Maven Central): nothing to set up,
 * since the Crashlytics stand-in reports nowhere.
 */
public class FabricInit {

    public static void setup(Context context, Crashlytics kit) {
    }
}
