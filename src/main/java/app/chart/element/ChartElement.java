/*
 * Base chart element that mirrors its Label and IsSelected attributes into fields, notifies its
 * owner as a SelectionHandler when the selection changes, and offers per-axis getProperty and
 * setProperty hooks that do nothing by default.
 */
package app.chart.element;

import app.chart.attribute.AttributeRegistry;
import app.chart.model.ChartNode;
import app.chart.model.event.AttributeChange;
import app.chart.selection.SelectionHandler;
import app.observable.geom.Size;
import chart.axis.Axis;

public abstract class ChartElement extends ChartNode {

    public boolean selected;

    public Object label;

    /**
     * The raw source entry, stored by SeriesBase.addItem for every element it creates.
     */
    public Object sourceValue;

    public boolean clipped = false;

    /**
     * Starts out true from the constructor; value elements recompute it whenever their value
     * changes.
     */
    public boolean dirty = false;

    public Size anchor = new Size(-1.0, -1.0);

    public static final int IS_SELECTED_KEY = AttributeRegistry.register(ChartElement.class, "IsSelected");

    public static final int LABEL_KEY = AttributeRegistry.register(ChartElement.class, "Label");

    public ChartElement(){
        super.isChartElement = true;
        this.dirty = true;
    }

    @Override
    public void onAttributeChanged(AttributeChange args){
        if (args.key == LABEL_KEY) {
            this.label = args.value;
        }
        else if (args.key == IS_SELECTED_KEY){
            // The attribute value must be a non-null Boolean, or the unboxing cast throws.
            this.selected = (boolean) args.value;
            if (hasOwner()) {
                // An owner that does not implement SelectionHandler makes this cast throw.
                SelectionHandler event = (SelectionHandler) getOwner();
                if (event != null) event.onSelectionChanged(this);
            }
        }
        super.onAttributeChanged(args);
    }

    @Override
    public void update(){
        super.update();

    }

    /**
     * Null and NaN count as missing: NaN gives true, 0.0 gives false.
     */
    public static boolean isMissingValue(Object value){
        return (value == null) || (value instanceof Double && Double.isNaN((double)value));
    }

    public void setProperty(Axis axis, Object value){}

    public Object getProperty(Axis axis) { return null; }

}
