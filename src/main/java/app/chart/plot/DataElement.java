package app.chart.plot;

import app.chart.element.ChartElement;
import app.chart.model.BaseContainer;
import app.render.layer.RenderLayer;
import chart.axis.option.TickPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of one series in a plot: its elements, the chart that shows it, and its arrange step after
 * the plot has laid it out.
 */
public abstract class DataElement extends BaseContainer {

    public RenderLayer chart;

    public List<ChartElement> getElements() {
        return new ArrayList<ChartElement>();
    }

    /**
     * Where category labels go for these series: bars take the space between two ticks.
     */
    public static TickPosition positionOf(List<? extends DataElement> series) {
        return TickPosition.BETWEEN_TICKS;
    }

    public RenderLayer getChart() {
        return chart;
    }

    public Object getModel() {
        return this;
    }

    public Object getValue() {
        return getModel();
    }

    public void arrange() {
    }
}
