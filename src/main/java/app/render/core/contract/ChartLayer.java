package app.render.core.contract;

import app.chart.element.ChartElement;
import app.observable.geom.Size;

/**
 * A layer attached to a chart element, sized by the data it is given.
 */
public interface ChartLayer {
    void attach(ChartElement chartContainer);

    Size processData(ChartElement chartContainer, Object data);
}
