package app.chart.pie;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.chart.element.OffsetElement;
import app.legend.LegendInfo;
import app.observable.geom.Point2;

/**
 * Paths and paints of one pie slice, built around its origin (the pie centre, moved out for an
 * exploded slice). A slice with an inner radius factor leaves a hole of that share of the radius.
 */
public class PieSlice {
    public PieSeries series;
    public OffsetElement element;
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public LegendInfo legend = new LegendInfo();
    public Point2 origin;
    public Path fillPath = new Path();
    public Path outlinePath = new Path();
    public Path borderPath = new Path();
    public double innerRadiusFactor;

    public PieSlice(PieSeries series) {
        this.series = series;
        borderPaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStyle(Paint.Style.STROKE);
    }

    public void updateSlice(OffsetElement e, PieSliceLayout layout) {
        element = e;
        float r = (float) layout.radius;
        float inner = (float) (layout.radius * innerRadiusFactor);
        origin = layout.pointAtAngle(e.getRelativeOffset() * layout.radius, e.offset + e.offsetX / 2);
        RectF outer = new RectF(-r, -r, r, r);
        RectF hole = new RectF(-inner, -inner, inner, inner);
        fillPath.reset();
        outlinePath.reset();
        if (e.offsetX >= 360) {
            fillPath.addCircle(0, 0, r, Path.Direction.CW);
            if (inner > 0)
                fillPath.addCircle(0, 0, inner, Path.Direction.CCW);
            outlinePath.addCircle(0, 0, r, Path.Direction.CW);
        } else {
            fillPath.arcTo(outer, (float) e.offset, (float) e.offsetX, true);
            if (inner > 0)
                fillPath.arcTo(hole, (float) (e.offset + e.offsetX), (float) -e.offsetX);
            else
                fillPath.lineTo(0, 0);
            fillPath.close();
            outlinePath.arcTo(outer, (float) e.offset, (float) e.offsetX, true);
        }
        borderPath.set(fillPath);
    }
}
