package chart.axis.category;

import chart.axis.option.AxisComponent;

/**
 * Represents the placement computed for an item within its category.
 * 
 */
public class CategoryTick extends AxisComponent {
    /**
     * The offset.
     */
    public double offset;
    
    /**
     * The width.
     */
    public double width;
    
    /**
     * The value.
     */
    public Object value;
}
