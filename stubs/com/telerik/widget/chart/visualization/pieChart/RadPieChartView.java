/*
 * Stand-in for the commercial chart library's pie chart view (not served anywhere): lays out the
 * engine's pie series in the whole view and draws their slices and labels.
 */
package com.telerik.widget.chart.visualization.pieChart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import app.chart.pie.PieSeries;
import app.observable.geom.Rect2;
import app.render.layer.RenderContext;
import com.telerik.widget.chart.visualization.common.RadChartViewBase;

public class RadPieChartView extends RadChartViewBase<PieSeries> {

    public RadPieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSeriesAdded(PieSeries item) {
        item.plot = layer;
        item.getModel().chart = layer;
        item.initLegend();
    }

    @Override
    public void onSeriesRemoved(PieSeries item) {
        item.plot = null;
    }

    /**
     * Lays the series out in a view of the given size.
     */
    public void layoutChart(int width, int height) {
        layer.area.bounds = new Rect2(0, 0, width, height);
        for (PieSeries item : series) {
            item.labelStrategy.textPaint.setTextSize(textPaint.getTextSize());
            item.onLayout(new RenderContext());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        layoutChart(getWidth(), getHeight());
        for (PieSeries item : series) {
            item.draw(canvas);
            item.drawLabels(canvas);
        }
    }
}
