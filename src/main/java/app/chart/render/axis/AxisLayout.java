package app.chart.render.axis;

import app.observable.list.Quad;
import app.observable.geom.Rect2;
import app.observable.geom.Size;
import chart.axis.Axis;
import chart.axis.option.Visibility;
import app.chart.util.Range;

/**
 * Represents the base class for axis layout for a variety of
 * axis layout managers.
 * 
 *
 */
public abstract class AxisLayout {
    /**
     * The reference to the associated Axis.
     */
    public Axis owner;

    /**
     * The line count for the labels.
     */
    public int lineCount = 0;
    
    /**
     * The label height.
     */
    public double labelHeight;
    
    /**
     * The max label width used to compute line count.
     */
    public double maxLabelWidth;
    
    /**
     * Apply the bounds.
     * @param bounds The bounds.
     */
    public abstract void applyBounds(Rect2 bounds);
    
    /**
     * Layout everything inside of the bounds.
     */
    public abstract void layout();
    
    /**
     * Gets the tick range based on the viewport and size information.
     * 
     * @param viewport The viewport.
     * @return The range.
     */
    public abstract Range<Double> getTickRange(Size viewport);
    
    /**
     * Computes the size.
     * @param parentSize the parent size.
     * @return the size.
     */
    public abstract Size computeSize(Size parentSize);
    
    /**
     * Gets the scale.
     * @return The scale.
     */
    public abstract double getScale();
    
    /**
     * Gets the visibility.
     * @return The visibility.
     */
    public abstract Visibility getVisibility();
    
    /**
     * Arranges the bounds.
     * @param bounds the bounds.
     */
    public abstract void setBounds(Rect2 bounds);
    
    /**
     * Measures the insets of the component to fit into parent bounds.
     * @param parentSize The size of the parent bounds.
     * @return The measured insets of the component. 
     */
    public abstract Quad measure(Size parentSize);
    
    /**
     * Clears what the last arrange pass left; nothing by default.
     */
    public void reset() {
    }
    
    /**
     * Initializes a new instance of the AxisLayout class.
     * @param owner The reference to the owner.
     */
    public AxisLayout(Axis owner) {
        // Subclasses dereference owner throughout; CategoryAxisLayout reads its bounds, ticks,
        // labels, chart and properties in every method. A null owner is rejected here, when the
        // layout is created, rather than failing later in the middle of a layout pass. The
        // reference is stored as given and is not replaced by this class.
        if (owner == null) {
            throw new IllegalArgumentException("owner cannot be null.");
        }
        
        this.owner = owner;
    }
}
