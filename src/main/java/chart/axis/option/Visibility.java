package chart.axis.option;

/**
 * Describes visibility of an object.
 * 
 *
 */
public enum Visibility {
    /**
     * Visible.
     */
    VISIBLE,
    
    /**
     * Hidden.
     */
    HIDDEN,
    
    /**
     * Clipped.
     */
    CLIP
}
