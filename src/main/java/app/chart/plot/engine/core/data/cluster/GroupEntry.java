package app.chart.plot.engine.core.data.cluster;

import app.chart.element.ChartElement;

import java.util.ArrayList;

/**
 * One stack (or one cluster member) within a category, with its positive and negative totals.
 */
public class GroupEntry {
    public Object key;
    public final ArrayList<ChartElement> elements = new ArrayList<ChartElement>();
    public double positive;
    public double negative;
}
