package chart.axis.category;

import app.chart.element.ChartElement;

import java.util.ArrayList;

/**
 * Represents a group of ticks associated with the same value and is identifiable with the same label.
 */
public class TickGroup {
    /**
     * The value of the ticks in this group.
     */
    public Object value;
    
    /**
     * The label used for the ticks.
     */
    public Object label;
    
    /**
     * The set of items associated with this tick group.
     */
    public final ArrayList<ChartElement> items = new ArrayList<ChartElement>();
}
