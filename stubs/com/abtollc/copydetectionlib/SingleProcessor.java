package com.abtollc.copydetectionlib;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the commercial copy-detection library (native "cd-manager", not to be had here).
 * Plain Java, so it needs no native library. The score is the picture's fine detail: the mean
 * luminance step between neighbouring pixels, scaled to 0..1 (a copy loses the fine print and
 * scores lower). A processor accepts init only with a key and a descriptor.
 */
public class SingleProcessor {

    static long nextHandle = 1;
    static final Map<Long, Float> scores = new HashMap<>();

    public static synchronized long create() {
        long handle = nextHandle++;
        scores.put(handle, -1f);
        return handle;
    }

    public static boolean init(long handle, String key, String descriptor) {
        return key != null && !key.isEmpty() && descriptor != null && !descriptor.isEmpty();
    }

    public static boolean detect(long handle, Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (w < 2 || h < 1) {
            return false;
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        long sum = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 1; x < w; x++) {
                sum += Math.abs(luma(pixels[y * w + x]) - luma(pixels[y * w + x - 1]));
            }
        }
        synchronized (SingleProcessor.class) {
            scores.put(handle, Math.min(1f, sum / (float) (h * (w - 1)) / 64f));
        }
        return true;
    }

    static int luma(int c) {
        return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
    }

    public static synchronized float getScore(long handle) {
        return scores.get(handle);
    }

    public static synchronized String getDebugInfo(long handle) {
        return "score=" + scores.get(handle);
    }

    public static synchronized void destroy(long handle) {
        scores.remove(handle);
    }
}
