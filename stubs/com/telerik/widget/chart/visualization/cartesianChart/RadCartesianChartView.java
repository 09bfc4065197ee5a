/*
 * Stand-in for the commercial chart library's cartesian chart view (not served anywhere): hosts
 * the engine's CartesianPlot with its two axes and bar series, lays it out in the view, and draws
 * the axes (line, ticks, labels) and the bars.
 */
package com.telerik.widget.chart.visualization.cartesianChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.chart.core.LoadState;
import app.chart.layout.CartesianPlot;
import app.chart.render.axis.AxisRenderer;
import app.observable.geom.Rect2;
import app.util.RectUtils;
import chart.axis.Axis;
import chart.axis.AxisOrder;
import chart.axis.Tick;
import chart.axis.TickLabel;
import com.telerik.widget.chart.visualization.cartesianChart.series.categorical.BarSeries;
import com.telerik.widget.chart.visualization.common.RadChartViewBase;

public class RadCartesianChartView extends RadChartViewBase<BarSeries> {

    public final CartesianPlot plot = new CartesianPlot();

    public final Paint axisPaint = new Paint();

    public RadCartesianChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        plot.renderer = this;
        plot.loadState = LoadState.LOADED;
        layer.area = plot.rootSeries;
        axisPaint.setColor(Color.BLACK);
    }

    public void setHorizontalAxis(Axis axis) {
        for (Axis old : plot.horizontalAxes)
            plot.children.remove(old);
        plot.horizontalAxes.clear();
        axis.order = AxisOrder.FIRST;
        plot.horizontalAxes.add(axis);
        plot.children.add(axis);
    }

    public void setVerticalAxis(Axis axis) {
        for (Axis old : plot.verticalAxes)
            plot.children.remove(old);
        plot.verticalAxes.clear();
        axis.order = AxisOrder.SECOND;
        axis.layoutStrategy = new AxisRenderer(axis);
        plot.verticalAxes.add(axis);
        plot.children.add(axis);
    }

    @Override
    public void onSeriesAdded(BarSeries item) {
        item.plot = layer;
        item.getModel().chart = layer;
        item.getModel().firstAxis = plot.horizontalAxes.isEmpty() ? null : plot.horizontalAxes.get(0);
        item.getModel().secondAxis = plot.verticalAxes.isEmpty() ? null : plot.verticalAxes.get(0);
        plot.rootSeries.children.add(item.getModel());
    }

    @Override
    public void onSeriesRemoved(BarSeries item) {
        plot.rootSeries.children.remove(item.getModel());
        item.plot = null;
    }

    /**
     * Lays the plot out afresh in a view of the given size.
     */
    public void layoutChart(int width, int height) {
        plot.refresh(63);
        if (plot.isReady())
            plot.layout(new Rect2(0, 0, width, height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        layoutChart(getWidth(), getHeight());
        if (!plot.isReady())
            return;
        for (Axis axis : plot.horizontalAxes) {
            canvas.drawLine((float) axis.bounds.x, (float) axis.bounds.y, (float) axis.bounds.right(), (float) axis.bounds.y, axisPaint);
            drawTicks(canvas, axis);
        }
        for (Axis axis : plot.verticalAxes) {
            canvas.drawLine((float) axis.bounds.right(), (float) axis.bounds.y, (float) axis.bounds.right(), (float) axis.bounds.bottom(), axisPaint);
            drawTicks(canvas, axis);
        }
        for (BarSeries item : series)
            item.draw(canvas);
    }

    public void drawTicks(Canvas canvas, Axis axis) {
        for (Tick tick : axis.ticks)
            if (tick.visible)
                canvas.drawRect(RectUtils.toRectF(tick.bounds), axisPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (TickLabel label : axis.labels)
            if (label.visible)
                canvas.drawText(textOf(label), (float) label.bounds.x, (float) (label.bounds.y - metrics.ascent), textPaint);
    }
}
