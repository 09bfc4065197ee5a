/*
 * Element holding one double: setValue routes it through the Value attribute, and
 * onAttributeChanged copies it into value and sets dirty when it is NaN. Only ChartMarker axes
 * read the value back; every other axis gets null.
 */
package app.chart.element;

import app.chart.attribute.AttributeRegistry;
import app.chart.model.event.AttributeChange;
import app.chart.util.ChartMarker;
import chart.axis.Axis;

public abstract class ValueElement extends ChartElement {

    public double value;

    public static final int VALUE_KEY = AttributeRegistry.register(ValueElement.class, "Value", 63);

    public void setValue(double value){
        setAttribute(VALUE_KEY, value);
    }

    @Override
    public Object getProperty(Axis axis){
        if (axis instanceof ChartMarker){
            return this.value;
        }
        return null;
    }

    @Override
    public void onAttributeChanged(AttributeChange args){
        if (args.key == VALUE_KEY){
            // The attribute value must be a Number, or this cast throws.
            this.value = ((Number) args.value).doubleValue();
            dirty = ChartElement.isMissingValue(this.value);
            if (label == null) {
            }
        }
        super.onAttributeChanged(args);
    }
}
