package com.app.ui.view.chart.element;

import app.chart.attribute.AttributeRegistry;
import app.chart.element.ChartElement;
import app.observable.geom.Size;

/**
 * Element the view measures and draws itself: an axis line or a tick label (text under TEXT).
 * size stays zero until the view has measured it.
 */
public class VisualElement extends ChartElement {

    public static final int TEXT = AttributeRegistry.register(VisualElement.class, "Text");

    public Size size = Size.zero();

    public Object style;

    public Object getStyle() {
        return style;
    }
}
