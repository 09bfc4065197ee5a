/*
 * Text label for one tick, where anchor is its position in axis coordinates. The given point and
 * size are stored on the label component that draws it.
 */
package chart.axis;

import app.observable.geom.Point2;
import app.observable.geom.Size;
import com.app.ui.view.chart.element.VisualElement;
import com.app.ui.view.render.layer.LabelComponent;

public class TickLabel extends VisualElement {
    public LabelComponent labelComponent = new LabelComponent();
    public double anchor;
    public TickLabel(double pos, Point2 location, Size size) {
        this.anchor = pos;
        labelComponent.location = location;
        labelComponent.size = size;
    }
}
