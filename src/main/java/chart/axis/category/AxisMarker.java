package chart.axis.category;

/**
 * Represents an axis that marks categories of the data.
 */
public interface AxisMarker {
    
}
