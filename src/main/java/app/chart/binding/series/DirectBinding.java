/*
 * Series whose elements are OffsetElements carrying one double, set through the Value attribute.
 * Raw numbers, double arrays, sizes and points are reduced to that single value, while other data
 * objects supply it through path, which must resolve to a Number or to null.
 */
package app.chart.binding.series;

import android.graphics.Point;

import app.chart.binding.DataItem;
import app.chart.binding.PropertyPath;
import app.chart.element.ChartElement;
import app.chart.element.OffsetElement;
import app.chart.element.ValueElement;
import app.chart.data.DataModel;
import app.observable.geom.Size;

public class DirectBinding extends SeriesBase
{
    public PropertyPath path;

    public DirectBinding(DataModel owner) {
        super(owner);
    }

    @Override
    public ChartElement createElement() {
        return new OffsetElement();
    }

    @Override
    public void setNumber(ChartElement element, double value) {
        ((ValueElement)element).setAttribute(ValueElement.VALUE_KEY, value);
    }

    @Override
    public void setArray(ChartElement element, double[] value) {
        // An empty array leaves the element without a value.
        if (value.length > 0)
            ((ValueElement) element).setValue(value[0]);
    }

    /**
     * Only the width is used, so a Size of 4 by 7 sets the value 4.0.
     */
    @Override
    public void setAnchor(ChartElement element, Size value) {
        ((ValueElement)element).setValue(value.width);
    }

    /**
     * Only the x coordinate is used.
     */
    @Override
    public void setPoint(ChartElement element, Point value) {
        ((ValueElement)element).setValue(value.x);
    }

    @Override
    public void applyItem(DataItem item){
        if (path != null) {
            Object val = path.resolve(item.data);
            // A null result leaves the element unchanged; any non-number throws. An Integer 5
            // becomes the value 5.0.
            if (val != null && !(val instanceof Number))
                throw new IllegalArgumentException(val + " is not a valid value. Use only valid Numbers.");
            else if (val != null)
                ((ValueElement)item.element).setValue(((Number)val).doubleValue());
        }
    }

}
