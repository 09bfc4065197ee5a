package app.render.layer;

import android.view.View;

import app.chart.layout.ContainerLayout;
import app.legend.LegendInfo;
import app.observable.geom.Size;
import app.observable.list.ObservableList;
import app.theme.ColorPalette;

/**
 * The chart a series is shown in: the view (surface), the plot area, zoom, legend entries and
 * palettes.
 */
public class RenderLayer {
    public View surface;
    public ContainerLayout area = new ContainerLayout();
    public Size zoom = new Size(1.0, 1.0);
    public ObservableList<LegendInfo> legendInfos = new ObservableList<LegendInfo>();
    public ColorPalette palette;
    public ColorPalette selectionPalette;

    public RenderLayer(View surface) {
        this.surface = surface;
    }

    public Size getZoom() {
        return zoom;
    }

    public ObservableList<LegendInfo> getLegendInfos() {
        return legendInfos;
    }

    public ColorPalette getSelectionPalette() {
        return selectionPalette;
    }
}
