/*
 * Typed child list of chart elements, built with the parent container that ChildList takes.
 */
package app.chart.element;

import app.chart.model.BaseContainer;
import app.chart.model.ChildList;

import java.util.List;

public class ElementList<T extends ChartElement> extends ChildList<T> implements List<T> {

    public ElementList(BaseContainer parent) {
        super(parent);
    }
}
