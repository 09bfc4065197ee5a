package app.navigation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;

import com.prinolin.scrypto.configuration.StyleMap;
import com.prinolin.scrypto.controller.login.LoginActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers shared by the screens: the way back to login, the device number, result colours and
 * bitmap sizes.
 */
public class ActivityNavigator {

    // stat_1 .. stat_9, the colours of result codes 1 to 9 when no style gives one
    public static final int[] DEFAULT_COLORS = {0xFF2E7D32, 0xFFC62828, 0xFFF9A825, 0xFF1565C0,
            0xFF6A1B9A, 0xFFEF6C00, 0xFF00838F, 0xFF5D4037, 0xFF546E7A};

    /**
     * Goes back through login (and so through the sync) and closes the calling screen.
     */
    public static void navigate(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    /**
     * Starts the app again from its launcher screen in a fresh task.
     */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    /**
     * The IMEI the server binds to this device: its app number, normalised like the config's one.
     */
    public static String deriveImei(String appNumber) {
        return normalizeImei(appNumber);
    }

    public static String normalizeImei(String imei) {
        return imei == null ? "" : imei.trim().toLowerCase(Locale.US);
    }

    /**
     * Hex SHA-256 of the UTF-8 bytes.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The style's background colour for this result code, else the default colour of the code
     * (codes outside 1..9 take the colour of code 1).
     */
    public static int colorForCode(int code, Map<Integer, StyleMap> styles) {
        StyleMap style = styles == null ? null : styles.get(code);
        if (style != null && style.backgroundColor != null) {
            return Color.parseColor(style.backgroundColor.trim());
        }
        return (code >= 1 && code <= DEFAULT_COLORS.length) ? DEFAULT_COLORS[code - 1] : DEFAULT_COLORS[0];
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Largest power of two that keeps the decoded picture at least reqWidth x reqHeight.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sampleSize;
        }
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Reads "left,top,right,bottom" (relative values) into a RectF.
     */
    public static RectF parseRect(String text) {
        String[] parts = text.split(",");
        return new RectF(Float.parseFloat(parts[0].trim()), Float.parseFloat(parts[1].trim()),
                Float.parseFloat(parts[2].trim()), Float.parseFloat(parts[3].trim()));
    }
}
