package app.camera2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers for SharedPreferences. Every write uses a fresh editor and apply(), which updates
 * memory at once and writes to disk in the background.
 */
public class PreferenceHelper {
    public static void putBoolean(SharedPreferences settings, String key, boolean value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putString(SharedPreferences settings, String key, String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putDefaultBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * default_value is unboxed, so passing null throws a NullPointerException.
     */
    public static boolean getDefaultBoolean(Context context, String key, Boolean default_value) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, default_value);
    }

    /**
     * Removes every key in this preferences file, not just one.
     */
    public static void clear(SharedPreferences settings) {
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.apply();
    }

    public static void putInt(SharedPreferences settings, String key, int value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * default_value is unboxed, so passing null throws a NullPointerException.
     */
    public static int getDefaultInt(Context context, String key, Integer default_value) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, default_value);
    }

    public static int getInt(SharedPreferences preferences, String key, Integer default_value) {
        return preferences.getInt(key, default_value);
    }

    public static String getString(SharedPreferences preferences, String key, String default_value) {
        return preferences.getString(key, default_value);
    }

    /**
     * utility API to persist a server URL on the application settings
     * and update all other serves urls based on this, replacing it using
     * a default server url as pattern
     *
     * @param value server url
     * @param zone : server zone code
     * @param ctx  context of the application
     */
    public static void updateServerUrls(String value, String zone, Context ctx) {

        // The old base is read before server_url is overwritten, so the stored endpoints can be
        // rebased from it.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = pref.edit();

        String defaultServerUrl = pref.getString("server_url", "");

        // With no stored base, the built-in default is used, so endpoints still on that default
        // are rewritten.
        if (defaultServerUrl == null || defaultServerUrl.equals(""))
            defaultServerUrl = ServerConfig.defaultServerUrl;

        edit.putString("server_url", value);
        replaceServerUrl(edit, "config_url", defaultServerUrl, value, ctx);
        replaceServerUrl(edit, "upload_url", defaultServerUrl, value, ctx);
        replaceServerUrl(edit, "status_url", defaultServerUrl, value, ctx);
        replaceServerUrl(edit, "profile_url", defaultServerUrl, value, ctx);
        replaceServerUrl(edit, "registration_url", defaultServerUrl, value, ctx);
        replaceServerUrl(edit, "ack_url", defaultServerUrl, value, ctx);
        replaceServerUrl(edit, "request_url", defaultServerUrl, value, ctx);
        replaceServerUrl(edit, "authentication_url", defaultServerUrl, value, ctx);

        edit.putString("server_zone", zone);
        // commit() writes synchronously, so server_url, zone and every endpoint land in one write.
        edit.commit();
    }

    /**
     * Reads the saved value, not the pending editor, and replaces every occurrence. With oldUrl
     * "A" and newUrl "B", "A/cfg" becomes "B/cfg"; a missing key stores "".
     */
    public static void replaceServerUrl(SharedPreferences.Editor edit, String Url, String oldUrl, String newUrl, Context ctx) {
        edit.putString(Url, PreferenceManager.getDefaultSharedPreferences(ctx).getString(Url, "").replace(oldUrl, newUrl));

    }

}
