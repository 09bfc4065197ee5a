/*
 * Category/value series: each element is a CategoryValueElement whose value comes from valuePath
 * and whose category comes from the inherited path. Raw numeric inputs set only the value,
 * reducing arrays, sizes and points to one double as DirectBinding does.
 */
package app.chart.binding.series;

import android.graphics.Point;

import app.chart.binding.DataItem;
import app.chart.binding.PropertyPath;
import app.chart.element.CategoryValueElement;
import app.chart.element.ChartElement;
import app.chart.plot.DataElement;
import app.observable.geom.Size;

public class NumericBinding extends BoundSeries {

    public PropertyPath valuePath;

    public NumericBinding(DataElement owner) {
        super(owner);
    }

    @Override
    public void applyItem(DataItem item){
        if (valuePath != null) {
            Object val = valuePath.resolve(item.data);
            // Unlike DirectBinding, a result that is null or not a Number is silently ignored
            // rather than rejected.
            if (val instanceof Number)
                ((CategoryValueElement)item.element).setValue(((Number)val).doubleValue());
        }
        // The category is applied after the value, through BoundSeries.
        super.applyItem(item);
    }

    @Override
    public ChartElement createElement() {
        return new CategoryValueElement();
    }

    @Override
    public void setNumber(ChartElement element, double value){
        ((CategoryValueElement) element).setAttribute(CategoryValueElement.VALUE_KEY, value);
    }

    @Override
    public void setArray(ChartElement element, double[] value){
        // An empty array leaves the element without a value.
        if (value.length > 0)
            ((CategoryValueElement)element).setValue(value[0]);
    }

    /**
     * Only the width is used, so a Size of 4 by 7 sets the value 4.0.
     */
    @Override
    public void setAnchor(ChartElement element, Size value) {
        ((CategoryValueElement) element).setValue(value.width);
    }


    @Override
    public void setPoint(ChartElement element, Point value) {
        ((CategoryValueElement) element).setValue(value.x);
    }

}
