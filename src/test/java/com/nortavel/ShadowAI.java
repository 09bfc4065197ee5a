package com.nortavel;

import android.graphics.Rect;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.Vector;

/**
 * AI's native methods under Robolectric (com.nortavel instrumented, so loading "prinolin-public"
 * is skipped): descriptors get ids in order of registration, and a frame is searched through the
 * plain-Java {@link NativeStandIn}. Natives not listed keep Robolectric's default (no-op).
 */
@Implements(AI.class)
public class ShadowAI {

    int descriptors;

    @Implementation
    protected int setDescriptor(byte[] descriptor, int descriptorid, float fineSigma, boolean onlyFindParameters, boolean colorCorrectionOff, boolean activateF1) {
        return descriptors++;
    }

    @Implementation
    protected boolean decodeLinesImageWithRangeThreshold(byte[] image, int width, int height, float areaThreshold, boolean power,
                                                         boolean debugScanInfo, Vector<RectF> areas, Map<Integer, ResultDetection> resultDetectionsMap) {
        Rect box = NativeStandIn.locate(image, width, height);
        if (box == null) {
            return false;
        }
        for (int id = 0; id < descriptors; id++) {
            areas.add(new RectF(box));
            resultDetectionsMap.put(id, new ResultDetection(false, box.centerX(), box.centerY(), box.left, box.top, 1f, 0,
                    box.width(), box.height(), 0f, id, 0, 0f, 0f, 0f, 0f, 0f, 0, 0f));
        }
        return true;
    }
}
