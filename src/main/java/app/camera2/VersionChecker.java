package app.camera2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class VersionChecker {


    /**
     * The disclaimer is cleared only when last_known_version exists and the installed versionCode
     * is higher. On a first install nothing changes, and this method never stores the version.
     */
    public static void resetDisclaimer(Context c) {

        // reset the disclaimer flag after an app update
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
            int currentVersionCode = 0;
            currentVersionCode = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
            if (preferences.contains("last_known_version") && currentVersionCode > PreferenceHelper.getDefaultInt(c, "last_known_version", 0)) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
                editor.putBoolean("disclaimer_key", false);
                editor.apply();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, preferences are left unchanged.
            return;
        }

    }
}
