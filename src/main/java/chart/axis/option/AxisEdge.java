package chart.axis.option;

/**
 * Describes where an axis is located within the layout.
 * 
 */
public enum AxisEdge {
    /**
     * Axis on the bottom.
     */
    BOTTOM,
    
    /**
     * Axis on the top.
     */
    TOP
}
