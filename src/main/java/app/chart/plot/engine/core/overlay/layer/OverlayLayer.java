package app.chart.plot.engine.core.overlay.layer;

import app.chart.model.ChartNode;
import app.observable.geom.Rect2;

/**
 * Layer drawn over the plot area, laid out after the axes.
 */
public abstract class OverlayLayer extends ChartNode {
    public void layoutOverlay(Rect2 plotArea) {
        layout(plotArea);
    }

    public void clearCache() {
    }

    public void refreshOverlay() {
    }
}
