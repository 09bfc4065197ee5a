package app.chart.data;

import app.chart.attribute.AttributeRegistry;
import app.chart.element.OffsetElement;
import app.chart.layout.AngleRange;
import app.chart.plot.StackElement;

/**
 * Model of a pie: arrange gives every element its start angle (offset), sweep (offsetX) and share
 * of the total (offsetY), in element order from the start angle.
 */
public class DataModel extends StackElement<OffsetElement> {

    public static final int ANGLE_KEY = AttributeRegistry.register(DataModel.class, "AngleRange");

    public String format = "%.0f %%";

    public double padding;

    public AngleRange resolveAngle(int key, AngleRange defaultRange) {
        return getProperty(key, defaultRange);
    }

    @Override
    public void arrange() {
        AngleRange range = resolveAngle(ANGLE_KEY, new AngleRange(0, 360));
        double total = 0;
        for (OffsetElement e : elements)
            total += Math.abs(e.value);
        double angle = range.startAngle;
        int i = 0;
        for (OffsetElement e : elements) {
            e.offsetY = total == 0 ? 0 : Math.abs(e.value) / total;
            e.offsetX = e.offsetY * range.sweepAngle;
            e.offset = angle;
            e.sliceIndex = i;
            e.category = i;
            angle += e.offsetX;
            i++;
        }
    }
}
