/*
 * Pairs a cropped rectangle with a point offset, which toString labels as the translation from the
 * center to the left-top corner.
 */
package app.detect.model;

import android.graphics.Point;
import android.graphics.RectF;

public class GuidanceCroppedZone {
    public RectF croppedZone;
    public Point translation;

    public GuidanceCroppedZone(RectF croppedZone, Point translation) {
        this.croppedZone = croppedZone;
        this.translation = translation;
    }

    @Override
    public String toString() {
        return "GuidanceCroppedZone{" +
                "croppedZone=" + croppedZone +
                ", translationFromCenterToLeftTop=" + translation +
                '}';
    }
}
