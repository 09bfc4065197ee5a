package app.chart.render;

import app.chart.element.ChartElement;
import app.chart.model.ChartNode;
import app.observable.geom.Rect2;
import app.observable.geom.Size;

/**
 * What a plot needs from the view that shows it: zoom, pan, clip, text measuring and redraws.
 */
public interface Renderer {
    double getZoomWidth();

    double getZoomHeight();

    double getPanOffsetX();

    double getPanOffsetY();

    Rect2 getPlotAreaClip();

    void onElementChanged(ChartElement element);

    Size measure(ChartNode node, Object style);
}
