package app.camera2;

import android.graphics.PointF;

/**
 * Focus region stored as a centre point plus width and height, not as corners.
 */
public class FocusArea {
    public PointF center;
    public float width;
    public float height;

    public FocusArea(PointF center, float width, float height) {
        this.center = center;
        this.width = width;
        this.height = height;
    }

}
