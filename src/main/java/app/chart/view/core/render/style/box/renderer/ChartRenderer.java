package app.chart.view.core.render.style.box.renderer;

import android.graphics.Canvas;

import app.chart.element.ChartElement;
import app.chart.view.core.render.style.box.config.RenderConfig;

/**
 * Draws one element of a bar series with the series' paints.
 */
public abstract class ChartRenderer {
    public RenderConfig renderConfig;

    public ChartRenderer(RenderConfig renderConfig) {
        this.renderConfig = renderConfig;
    }

    public abstract void draw(Canvas canvas, ChartElement element);
}
