package app.chart.view.core.render.style.box.config;

import android.graphics.Paint;

import app.render.layer.SeriesLayer;

/**
 * Series drawn as boxes: the paints and stroke width its renderer uses.
 */
public abstract class RenderConfig extends SeriesLayer {
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float strokeWidth;

    public RenderConfig() {
        strokePaint.setStyle(Paint.Style.STROKE);
    }
}
