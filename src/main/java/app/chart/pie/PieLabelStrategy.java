/*
 * Places, colours and formats the value labels of a PieSeries from each slice's OffsetElement.
 * formatLabel prints offsetY as a percentage, getLabelPosition puts the label on the slice's
 * middle angle, and getPaint tints one shared paint with a slice's fill colour.
 */
package app.chart.pie;

import android.graphics.Paint;
import android.graphics.Rect;

import app.chart.data.DataModel;
import app.chart.element.ChartElement;
import app.chart.element.OffsetElement;
import app.observable.geom.Point2;
import app.render.layer.SeriesLayer;
import app.render.layer.label.LabelStrategy;
import app.theme.ColorPalette;
import app.theme.ColorScheme;
import app.util.RectUtils;

/**
 * Labels for the {@link PieSeries}. 
 */
public class PieLabelStrategy extends LabelStrategy {

    public PieLabelStrategy(SeriesLayer series) {
        super(series);
        
        // getPaint checks for this same value, -2, to decide whether labels take the fill colour
        // of their slice.
        labelMode = -2;
    }
    
    @Override
    public void applyPalette(ColorPalette palette) {
        // If the palette is null or yields no scheme, the current text and leader colours stay as
        // they are.
        ColorScheme defaultScheme = palette != null ? palette.getScheme("SeriesLabels", series.defaultLabels) : null; 
        
        if (defaultScheme != null) {
            setTextColor(defaultScheme.border);
            setLeaderColor(defaultScheme.border);
        }
    }
    
    @Override
    public Paint getPaint(int count) {        
            // The same Paint is recoloured and returned on every call, so it always holds the
            // colour of the slice requested last; count must be a valid index into slices.
            if (labelMode == -2) {
                //in the case of a pie, inherit the palette color of the piece
                paint.setColor(((PieSeries)series).slices.get(count).fillPaint.getColor());
            }
        
        return paint;
    }
    
    @Override
    public String formatLabel(ChartElement element) {
        OffsetElement offset = (OffsetElement)element;
        // offsetY is scaled by 100, so 0.256 becomes 25.6, which the format "%.0f %%" prints as
        // "26 %".
        double value = offset.offsetY * 100;

        PieSeries pie = (PieSeries) series;
        DataModel model = pie.getModel();
        String format = model != null ? model.format : "%.0f %%"; 
        String finalValue = String.format(format, value);
        
        return finalValue;
    }

    @Override
    public Point2 getLabelPosition(ChartElement element, Rect regionRect) {
        PieSeries pie = (PieSeries) series;
        OffsetElement offsetElement = (OffsetElement)element;
        double labelWidth = regionRect.width();
        double labelHeight = regionRect.height();
        Point2 pos;

        double radius = pie.layout.radius;
        double offsetFromCenter = offsetElement.getRelativeOffset() * radius;
        
        double offset = pie.radiusOffset;
        
        double endAngle = offsetElement.offset;
        // This is the slice's middle angle: with offset 90 and offsetX 60, the label sits at 120
        // degrees.
        double angle = endAngle + offsetElement.offsetX / 2;
        angle %= 360;
        
        double angleRad = Math.toRadians(angle);

        double sin = Math.sin(angleRad);
        double cos = Math.cos(angleRad);
        double h2 = (labelHeight / 2);
        double w2 = (labelWidth / 2);
        // The clearance is half the width at 0 degrees and half the height at 90 degrees, so
        // labels placed sideways keep their wide edge off the rim.
        double dStart2 = h2 * (sin * sin) + w2 * (cos * cos);
        
        // distance from the slice center at which the label is placed
        if (offset >= 0) {
            // With radius 100, radiusOffset 40 and a 60-wide label at 0 degrees, the distance is
            // 100 - 40 - 30 = 30. With radiusOffset -20 it is 150, outside the rim. Negative
            // results clamp to 0.
            radius = Math.max(0, radius - offset - dStart2);
        } else { 
            //inverted text
          radius = Math.max(0, radius - offset + dStart2);
        }
        Point2 radLabel = RectUtils.pointOnCircle(angle, pie.layout.pointAtAngle(offsetFromCenter, angle), radius);
                
        // The point is moved half the label width to the left and half its height down from the
        // computed centre.
        pos = new Point2(radLabel.x - (labelWidth / 2), radLabel.y
                + (labelHeight / 2));
        
        return pos;
    }
}
