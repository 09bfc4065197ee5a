package app.camera2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Patterns;

import com.nortavel.GrayScaleConversion;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import app.navigation.ActivityNavigator;
import app.imagesave.ImageFileUtils;
import app.util.StringUtils;

public class AppUtils {

        /**
     * utility function to verify if there network available or not
     *
     * @param context the application context
     * @return true if there internet false in other case
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Connecting also counts, so true doesn't mean traffic can flow yet.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * get an id built from the device's Android id and the package name
     *
     * @param context: the application context
     * @return the hashed id
     */
    public static String getDeviceHash(Context context) {
        // Hashes "<ANDROID_ID>_<package name>" twice. The result changes if either part changes.
        return ActivityNavigator.hash(ActivityNavigator.hash(StringUtils.newBuilderPair(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID), "_").append(context.getPackageName()).toString()));
    }

    /**
     * read text resource file, joining its lines
     */
    public static String readRawResource(Resources res, int resId) {

        // Lines are joined with no separator, so "a" and "b" become "ab". An IOException returns
        // null and drops what was read.
        InputStream is = res.openRawResource(resId);
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(isr);
        StringBuilder builder = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            return null;
        }

        return builder.toString();
    }


    public static String languageCode(String language) {

        // A null language throws a NullPointerException. Matching is case-sensitive, and unlisted
        // names fall back to "en".
        switch (language) {
            case "English":
                return "en";
            case "German":
                return "de";
            case "French":
                return "fr";
            case "Spanish":
                return "es";
            case "Chinese":
                return "zh";
            default:
                return "en";
        }

    }

    public static String getHost(String address) throws URISyntaxException {
        // Malformed input throws URISyntaxException. An address with no host part, such as a
        // relative path, returns null.
        URI uri = new URI(address);
        return uri.getHost();
    }



            /**
     * helpers method which setup the underline helper to handle
     * gray scale conversion as part of the image capture pipeline
     *
     * @param context  the application context
     * @param savePath device folder path
     * @return initialized instance of the object which perform gray conversion
     */
    public static GrayScaleConversion createGrayScaleConversion(Context context, String savePath) {

        GrayScaleConversion g = new GrayScaleConversion(false);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        String mode = sharedPref.getString("pref_grayscale_conversion_mode_key", "0");
        // Only mode "1" configures manual weights. Any other value, including the default "0",
        // returns the converter as constructed.
        if (mode.compareTo("1") == 0) {
            g.setManual(true);
            String fileNamePicture = null;

            try {

            /* prepare name for greyScale picture*/
                File fname = ImageFileUtils.createOutputFile(
                        context, "stcode", "image", savePath,
                        "Manual_conversion_Scrypto_", "png");

                if (fname != null)
                    fileNamePicture = fname.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Weights are stored as strings and default to 0.33 each. A non-numeric value throws
            // NumberFormatException.
            float rr = Float.parseFloat(sharedPref.getString("red_weight_key", "0.33"));
            float gr = Float.parseFloat(sharedPref.getString("green_weight_key", "0.33"));
            float br = Float.parseFloat(sharedPref.getString("blue_weight_key", "0.33"));
            g.setR(rr);
            g.setB(br);
            g.setG(gr);

            boolean bool = sharedPref.getBoolean("pref_save_picture_key", false);
            // Debug follows the save-picture flag even when no file path exists.
            g.setDebug(bool);

            if (bool && fileNamePicture != null)
                g.setFullFileNamePicture(fileNamePicture);
        }
        return g;
    }


        public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            // Returns false for null.
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static DecimalFormat createDecimalFormat() {
        DecimalFormat decimalFormat=new DecimalFormat();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        // The decimal separator is forced to '.' whatever the locale. Other symbols follow the
        // default locale.
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);
        return decimalFormat;
    }



}
