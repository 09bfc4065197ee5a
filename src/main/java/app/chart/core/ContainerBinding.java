package app.chart.core;

import app.chart.layout.DataPlot;

/**
 * Data set bound to a plot.
 */
public class ContainerBinding {
    public DataPlot plot;

    public ContainerBinding(DataPlot plot) {
        this.plot = plot;
    }
}
