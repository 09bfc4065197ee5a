package app.util;

import android.graphics.RectF;

import app.observable.geom.Point2;
import app.observable.geom.Rect2;

/**
 * Geometry helpers of the charts.
 */
public class RectUtils {

    public static final double EPSILON = 1e-10;

    public static RectF toRectF(Rect2 rect) {
        return new RectF((float) rect.x, (float) rect.y, (float) (rect.x + rect.width), (float) (rect.y + rect.height));
    }

    public static boolean isZero(double value) {
        return Math.abs(value) < EPSILON;
    }

    public static boolean approxEquals(double a, double b) {
        return isZero(a - b);
    }

    /**
     * Point at angle degrees on the circle of this radius around center.
     */
    public static Point2 pointOnCircle(double angle, Point2 center, double radius) {
        double rad = Math.toRadians(angle);
        return new Point2(center.x + radius * Math.cos(rad), center.y + radius * Math.sin(rad));
    }

    /**
     * A tick location (0..1 along the axis) at the axis start.
     */
    public static boolean isLowerEnd(double location) {
        return approxEquals(location, 0);
    }

    public static boolean isUpperEnd(double location) {
        return approxEquals(location, 1);
    }
}
