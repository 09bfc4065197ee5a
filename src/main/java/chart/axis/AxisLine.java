/*
 * The axis's own line element; clearing its index zeroes its size, so Axis.updateTicks measures it
 * again.
 */
package chart.axis;

import app.observable.geom.Size;
import com.app.ui.view.chart.element.VisualElement;

public class AxisLine extends VisualElement {
    public AxisLine() {
        active = true;
    }

    @Override
    public void clearIndex() {
        size = Size.zero();
        super.clearIndex();
    }
}
