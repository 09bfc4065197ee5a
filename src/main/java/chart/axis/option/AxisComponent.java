package chart.axis.option;

import chart.axis.Axis;

/**
 * Represents data attached to an element by an axis.
 * 
 *
 */
public abstract class AxisComponent {
    /**
     * The reference to the associated axis.
     */
    public Axis axis;
    
    /**
     * The associated index.
     * -1 for not available.
     */
    public int index = -1;
}
