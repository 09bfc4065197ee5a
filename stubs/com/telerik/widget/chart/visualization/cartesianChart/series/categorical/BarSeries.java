/*
 * Stand-in for the commercial chart library's bar series (not served anywhere): the engine's
 * categorical model (StackElement) bound by a NumericBinding, drawn element by element by its
 * ChartRenderer with the fill and stroke paints of RenderConfig.
 */
package com.telerik.widget.chart.visualization.cartesianChart.series.categorical;

import android.graphics.Canvas;

import app.chart.binding.series.NumericBinding;
import app.chart.binding.series.SeriesBase;
import app.chart.element.CategoryValueElement;
import app.chart.plot.StackElement;
import app.chart.view.core.render.style.box.config.RenderConfig;
import app.chart.view.core.render.style.box.renderer.ChartRenderer;
import app.legend.LegendInfo;
import app.util.RectUtils;

public class BarSeries extends RenderConfig {

    public StackElement<CategoryValueElement> model;
    public int fillColor;
    public int strokeColor;
    public LegendInfo legendItem = new LegendInfo();
    public ChartRenderer renderer;

    @Override
    public StackElement<CategoryValueElement> getModel() {
        if (model == null)
            model = createModel();
        return model;
    }

    @Override
    public StackElement<CategoryValueElement> createModel() {
        return new StackElement<CategoryValueElement>();
    }

    @Override
    public SeriesBase createBinding() {
        return new NumericBinding(getModel());
    }

    @Override
    public String getName() {
        return "Bar";
    }

    @Override
    public void draw(Canvas canvas) {
        for (CategoryValueElement element : getModel().elements) {
            if (renderer != null)
                renderer.draw(canvas, element);
            else
                canvas.drawRect(RectUtils.toRectF(element.bounds), fillPaint);
        }
    }
}
