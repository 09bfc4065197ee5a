/*
 * Shared pie geometry; pointAtAngle returns the centre itself for a zero offset, and otherwise a
 * point on a circle around it.
 */
package app.chart.pie;

import app.observable.geom.Point2;

import app.util.RectUtils;

public class PieSliceLayout {
    public Point2 center;
    public double diameter;
    public double radius;
    public double angle;
    
    public Point2 pointAtAngle(double offset, double absAngle) {
        if (offset == 0) {
            return center;
        }

        Point2 newCenter = RectUtils.pointOnCircle(absAngle, center, offset); 
        return newCenter;
    }

}
