/*
 * Stand-in for the commercial chart library's chart view base (not served anywhere): a plain
 * View that hosts the chart engine's model, answers its zoom, pan, clip and text-measuring
 * questions, and draws what the engine has laid out. Only what StatisticsFragment uses.
 */
package com.telerik.widget.chart.visualization.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import app.chart.element.ChartElement;
import app.chart.model.ChartNode;
import app.chart.render.Renderer;
import app.observable.geom.Rect2;
import app.observable.geom.Size;
import app.render.layer.RenderLayer;
import chart.axis.Axis;
import chart.axis.AxisLine;
import com.app.ui.view.chart.element.VisualElement;

public abstract class RadChartViewBase<T> extends View implements Renderer {

    public final RenderLayer layer = new RenderLayer(this);

    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final ArrayList<T> series = new ArrayList<T>() {
        @Override
        public boolean add(T item) {
            super.add(item);
            onSeriesAdded(item);
            invalidate();
            return true;
        }

        @Override
        public void clear() {
            for (T item : this)
                onSeriesRemoved(item);
            super.clear();
            invalidate();
        }
    };

    public RadChartViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public ArrayList<T> getSeries() {
        return series;
    }

    public abstract void onSeriesAdded(T item);

    public abstract void onSeriesRemoved(T item);

    public String textOf(ChartNode node) {
        return String.valueOf(node.getAttribute(VisualElement.TEXT));
    }

    @Override
    public Size measure(ChartNode node, Object style) {
        if (node instanceof AxisLine) {
            float thickness = ((Axis) node.parent).getLineThickness();
            return new Size(thickness, thickness);
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return new Size(textPaint.measureText(textOf(node)), metrics.descent - metrics.ascent);
    }

    @Override
    public double getZoomWidth() {
        return 1;
    }

    @Override
    public double getZoomHeight() {
        return 1;
    }

    @Override
    public double getPanOffsetX() {
        return 0;
    }

    @Override
    public double getPanOffsetY() {
        return 0;
    }

    @Override
    public Rect2 getPlotAreaClip() {
        return layer.area.bounds;
    }

    @Override
    public void onElementChanged(ChartElement element) {
        invalidate();
    }
}
