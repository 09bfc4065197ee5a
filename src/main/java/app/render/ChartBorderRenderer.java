/*
 * Draws a chart element's bounds as a filled, stroked box whose height is forced to the inset
 * value and kept vertically centred. Bounds with zero width or zero height draw nothing.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.observable.geom.Rect2;
import app.chart.element.ChartElement;
import app.chart.view.core.render.style.box.config.RenderConfig;
import app.chart.view.core.render.style.box.renderer.ChartRenderer;
import app.util.RectUtils;

public class ChartBorderRenderer extends ChartRenderer {
    public float inset;

    public ChartBorderRenderer(RenderConfig versionConfig, float f) {
        super(versionConfig);
        this.inset = f;
    }

    @Override
    public void draw(Canvas canvas, ChartElement chartElement) {
        RenderConfig versionConfig = this.renderConfig;
        Rect2 bounds = chartElement.bounds;
        if (bounds.height != 0.0d) {
            if (bounds.width != 0.0d) {
                Paint strokePaint = versionConfig.strokePaint;
                Paint fillPaint = versionConfig.fillPaint;
                float f = versionConfig.strokeWidth;
                strokePaint.setStrokeWidth(f);
                RectF rect = RectUtils.toRectF(bounds);
                // Moving each edge in by half the stroke width keeps the stroke inside the bounds.
                float f2 = f / 2.0f;
                rect.left += f2;
                rect.right -= f2;
                rect.top += f2;
                rect.bottom -= f2;
                // shrink the box vertically to the inset height, keeping it centred
                f = (rect.height() - this.inset) / 2.0f;
                // Example: a height of 100 with stroke 4 leaves 96, and inset 40 then trims 28 per
                // side to give a 40-high box. An inset larger than the height makes the trim
                // negative and grows the box.
                rect.bottom -= f;
                rect.top += f;
                // The fill is drawn first so the stroke is painted over its edge.
                canvas.drawRect(rect, fillPaint);
                canvas.drawRect(rect, strokePaint);
            }
        }
    }
}
