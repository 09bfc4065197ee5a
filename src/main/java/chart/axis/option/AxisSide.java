package chart.axis.option;

/**
 * Describes where an axis is located within the layout.
 * 
 */
public enum AxisSide {
    /**
     * Axis on the left.
     */
    LEFT,
    
    /**
     * Axis on the right.
     */
    RIGHT
}
