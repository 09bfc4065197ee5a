package app.camera2;

import android.graphics.PointF;

/**
 * Focus region stored as an origin point plus the x and y scale that map relative zone
 * coordinates into it, not as corners.
 */
public class FocusArea {
    public PointF origin;
    public float scaleX;
    public float scaleY;

    public FocusArea(PointF origin, float scaleX, float scaleY) {
        this.origin = origin;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

}
