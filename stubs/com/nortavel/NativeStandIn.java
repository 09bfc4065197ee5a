package com.nortavel;

import android.graphics.Rect;

/**
 * Stand-in for the native library "prinolin-public" behind AI, which can't be built for the host
 * here. It does the one thing the live preview asks of it: where a printed descriptor stands in a
 * camera frame, taken as the bounding box of the frame's dark pixels (luma below 100). Plain Java;
 * a Robolectric shadow of AI's native methods calls it in tests.
 */
public class NativeStandIn {

    /** The descriptor's box in a frame whose first width*height bytes are the luma plane, or null. */
    public static Rect locate(byte[] image, int width, int height) {
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((image[y * width + x] & 0xff) < 100) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        return right < 0 ? null : new Rect(left, top, right + 1, bottom + 1);
    }
}
