package app.render.layer;

import android.graphics.Canvas;

import app.chart.binding.series.SeriesBase;
import app.chart.element.ChartElement;
import app.chart.plot.DataElement;
import app.render.layer.label.LabelStrategy;
import app.theme.ColorPalette;

/**
 * Presenter of one series: binds the source items into its model, lays it out in the chart
 * (plot) it is shown in, and draws it and its labels.
 */
public abstract class SeriesLayer {
    public SeriesBase binding;
    public Iterable source;
    public boolean dirty;
    public boolean showLegend;
    public boolean showLabels;
    public boolean canApplyPalette = true;
    public Object defaultLabels;
    public LabelStrategy labelStrategy;
    public RenderLayer plot;
    public final ColorPalette.Registry paletteRegistry = new ColorPalette.Registry();

    public SeriesLayer() {
        binding = createBinding();
        labelStrategy = createLabelStrategy();
    }

    public abstract DataElement getModel();

    public abstract DataElement createModel();

    public abstract SeriesBase createBinding();

    public LabelStrategy createLabelStrategy() {
        return null;
    }

    public LabelStrategy getLabelStrategy() {
        return labelStrategy;
    }

    /**
     * Binds the source again, from scratch.
     */
    public void updateBinding() {
        getModel().chart = plot;
        binding.setSource(true, source);
        dirty = true;
        requestRedraw();
    }

    public void onLayout(RenderContext context) {
    }

    public void updateElement(ChartElement element) {
    }

    public void draw(Canvas canvas) {
    }

    public void drawLabels(Canvas canvas) {
        if (showLabels && labelStrategy != null)
            labelStrategy.draw(canvas);
    }

    public void updateLegend() {
    }

    public void initLegend() {
    }

    public abstract String getName();

    public void reset() {
        getModel().arrange();
    }

    public void requestRedraw() {
        if (plot != null && plot.surface != null)
            plot.surface.invalidate();
    }

    public void invalidatePalette() {
        if (labelStrategy != null)
            labelStrategy.applyPalette(defaultPalette());
        requestRedraw();
    }

    public ColorPalette defaultPalette() {
        return plot == null ? null : plot.palette;
    }

    public ColorPalette.Registry getPaletteRegistry() {
        return paletteRegistry;
    }
}
