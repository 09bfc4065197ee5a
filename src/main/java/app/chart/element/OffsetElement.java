/*
 * Value element with extra offset, slice and category fields; getRelativeOffset reads the
 * RelativeOffsetFromCenter attribute, passing 0.0 as the default.
 */
package app.chart.element;

import app.chart.attribute.AttributeRegistry;

public class OffsetElement extends ValueElement {

    public double offset;

    public double offsetX, offsetY;

    public int sliceIndex;

    public Object category;

    public static final int RELATIVE_OFFSET_KEY = AttributeRegistry.register(OffsetElement.class, "RelativeOffsetFromCenter", 0);

    public double getRelativeOffset(){
        return getProperty(RELATIVE_OFFSET_KEY, Double.valueOf(0.0)).doubleValue();
    }
}
