package chart.axis.option;

/**
 * Describes the orientation of the object.
 * 
 *
 */
public enum Orientation {
    /**
     * Represents a vertically aligned item.
     */
    VERTICAL,
    
    /**
     * Represents a horizontally aligned item.
     */
    HORIZONTAL
}
