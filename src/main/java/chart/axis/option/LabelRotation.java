package chart.axis.option;

/**
 * Describes the way how the text labels can be rotated.
 */
public enum LabelRotation {
    /**
     * No rotation.
     */
    NONE,
    
    /**
     * Auto wrap into multiple lines.
     */
    MULTI_LINE,
    
    /**
     * Rotate text.
     */
    ROTATE
}
