/*
 * One tick on an axis, holding its data value, its position along the axis and its index.
 * Axis.updateTicks sets position, links ticks through prev and next in list order, and attaches
 * the label it creates.
 */
package chart.axis;

import app.chart.element.ChartElement;

public abstract class Tick extends ChartElement {
    public double value;
    public double location;
    public int index;

    public TickPosition position;

    /**
     * Neighbours among the kept ticks, set by Axis.updateTicks; the first has prev null and the
     * last has next null.
     */
    public Tick prev;
    public Tick next;

    public TickLabel label;

    public Tick(double value, double location, int index) {
        this.value = value;
        this.location = location;
        this.index=index;
    }
}
