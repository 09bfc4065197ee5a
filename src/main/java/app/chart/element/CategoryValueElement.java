/*
 * Element with a category and a double value. setValue goes through the attribute system, and
 * onAttributeChanged copies the Value attribute into the value field, marking the element dirty
 * when that value is NaN. Axes read the value on numeric axes and the category attribute
 * otherwise, and write back a LinearPoint or a CategoryTick through setProperty.
 */
package app.chart.element;

import app.chart.attribute.AttributeRegistry;
import app.chart.model.event.AttributeChange;
import app.chart.util.DateAxis;
import app.chart.util.LinearPoint;
import app.chart.util.NumericAxis;
import chart.axis.Axis;
import chart.axis.category.CategoryAxis;
import chart.axis.category.CategoryTick;

public class CategoryValueElement extends CategoryElement {

    public double value;

    public static final int VALUE_KEY = AttributeRegistry.register(CategoryValueElement.class, "Value", 63);

    public void setValue(double value){
        setAttribute(VALUE_KEY, value);
    }

    @Override
    public Object getProperty(Axis axis){
        if (axis instanceof NumericAxis){
            return this.value;
        }
        return getAttribute(CategoryElement.CATEGORY_KEY);
    }

    @Override
    public void onAttributeChanged(AttributeChange args){
        if (args.key == VALUE_KEY){
            this.value = ((Number) args.value).doubleValue();
            // The double is boxed for the check, so only NaN counts as missing: 3.5 gives false,
            // NaN gives true.
            dirty = ChartElement.isMissingValue(this.value);
            if (label == null) {
            }
        }
        // Calling super keeps label and selection handling in ChartElement working for every key.
        super.onAttributeChanged(args);
    }

    @Override
    public void setProperty(Axis axis, Object value){
        if (axis instanceof NumericAxis){
            // On a numeric axis the position is kept in the category field.
            this.category = (LinearPoint) value;
            // Clipped once the value lies on the positive side of the zero position.
            this.clipped = ((LinearPoint)value).fraction >= ((LinearPoint)value).endPosition;
        }else if (axis instanceof CategoryAxis || axis instanceof DateAxis)
        {
            // Category and date axes supply the tick this element belongs to.
            this.dataSource = (CategoryTick)value;
        }
    }
}
