/*
 * Groups data elements into discrete categories and places each category on the 0..1 axis range.
 * updateStack picks the effective tick position: an explicit PlotMode attribute wins, otherwise it
 * comes from the stack's ticks. It also builds groups keyed by each element's axis property, or
 * else its 1-based index, in first-seen order. applyStack then attaches a CategoryTick with offset
 * and width to every grouped element. generateTicks emits evenly spaced label ticks over the
 * viewport, and formatLabel maps a tick index back to its group's label. All of these read the
 * groups and effectivePosition that updateStack sets.
 */
package chart.axis.category;

import app.util.RectUtils;
import chart.axis.Axis;
import chart.axis.AxisOrder;
import chart.axis.LabelTick;
import chart.axis.StackInfo;
import chart.axis.Tick;
import chart.axis.option.Orientation;
import chart.axis.option.TickPosition;
import app.chart.util.Range;
import app.chart.element.ChartElement;
import app.chart.attribute.AttributeRegistry;
import app.chart.plot.DataElement;
import app.chart.model.event.AttributeChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Represents a specialized axis that provides discrete categories.
 * 
 */
public class CategoryAxis extends Axis implements AxisMarker {
    /**
     * The gap length property.
     */
    public static final int GAP_LENGTH = AttributeRegistry.register(CategoryAxis.class, "GapLength", 63);
    
    /**
     * The property which indicates the tick position.
     */
    public static final int PLOT_MODE = AttributeRegistry.register(CategoryAxis.class, "PlotMode", 63);

    /**
     * The property used to indicate the major tick interval.
     */
    public static final int MAJOR_TICK_INTERVAL = AttributeRegistry.register(CategoryAxis.class, "MajorTickInterval", 63);
    
    /**
     * Cached copy of the PlotMode attribute, refreshed in onAttributeChanged.
     */
    public TickPosition plotMode = TickPosition.BETWEEN_TICKS;

    /**
     * Categories in first-appearance order; a tick's index selects its group in formatLabel.
     */
    public ArrayList<TickGroup> groups = new ArrayList<TickGroup>();

    /**
     * Null until updateStack assigns it; it keeps its old value when there is no PlotMode and the
     * stack has no ticks.
     */
    public TickPosition effectivePosition; 

    @Override
    public void onAttributeChanged(AttributeChange change) {
        if (change.key == PLOT_MODE) {
            this.plotMode = (TickPosition) change.value;
        }

        super.onAttributeChanged(change);        
    }
    
    @Override
    public void updateStack(StackInfo stack) {
        // Whether the attribute is present, not its value, decides if plotMode overrides the
        // stack.
        boolean mode = this.properties.get(PLOT_MODE) != null;
        
        if (mode) this.effectivePosition = this.plotMode;
        else if (stack.ticks != null) this.effectivePosition = DataElement.positionOf(stack.ticks);
        
        if (stack.ticks != null) {
            // generate tick groups.
            this.groups.clear();
            
            HashMap<Object, TickGroup> map = new HashMap<Object, TickGroup>(8);
        
            // FIRST order marks the stack ticks vertical, and any other order marks them
            // horizontal.
            Orientation direction = this.order == AxisOrder.FIRST ? Orientation.VERTICAL : Orientation.HORIZONTAL;

            // label 
            for (DataElement tick : stack.ticks) {
                tick.setAttribute(Axis.PLOT_DIRECTION, direction);
                
                for (ChartElement c : (List<ChartElement>) tick.getElements()) {
                    // get label from data point
                    Object label = null;
                    // An element with no value for this axis is labelled with its index + 1.
                    Object value = c.getProperty(this);
                    
                    // if value provided then set the label.
                    if (value != null) label = value;
                    else label = c.index + 1;
                    
                    // if label not found then ignore
                    if (label == null) continue;

                    // fetch from map
                    TickGroup g = map.get(label);
                    
                    // if not found then create new
                    if (g == null) {
                        // Groups are keyed by label through HashMap equality; values A, B, A make
                        // two groups, with A holding two items.
                        g = new TickGroup();
                        g.label = label;
                        g.value = value;
                        
                        map.put(label,  g);
                        this.groups.add(g);
                    }
                    
                    // append item
                    g.items.add(c);
                }
            }
        }
    }
    
    @Override
    public TickPosition getTickAlignment() {
        return this.effectivePosition;
    }

    @Override
    public Object formatLabel(Tick tick) {
        if (tick.index < groups.size()) {
            return groups.get(tick.index).label;
        }
        
        return "";
    }
    
    @Override
    public Object acceptChild(ChartElement child) {
        // Same rule as updateStack: the axis property, or else index + 1.
        Object value = child.getProperty(this);
        
        if (value == null) return child.index + 1;
        
        return value;
    }
    
    @Override
    public void applyStack(StackInfo stack) {
        final int count = this.groups.size();
        
        if (count == 0) {
            return;
        }
        
        double offset = 0.0;
        
        // compute category width
        double length = 1.0;
        
        // BETWEEN_TICKS and ON_TICKS_PADDED give each category 1/count. ON_TICKS spaces count
        // points over 1/(count - 1), or takes the full length for a single category.
        if (this.effectivePosition == TickPosition.BETWEEN_TICKS || this.effectivePosition == TickPosition.ON_TICKS_PADDED) {
            length = 1.0 / count;
        }
        else if (count != 1) {
            length = 1.0 / (count - 1);
        }

        float gapLength = this.getProperty(GAP_LENGTH, .3f);
        
        // The gap defaults to 0.3 of a slot. With 4 categories between ticks, length 0.25 gives a
        // gap of 0.075, a width of 0.175 and a first offset of 0.0375.
        double gapWidth = length * gapLength;
        double width = length - gapWidth;
        
        // set data
        for (TickGroup group : groups) {
            double x;
            
            // ON_TICKS centres the bar on its point, so the first offset is negative; otherwise
            // the bar starts after half the gap.
            if (this.effectivePosition == TickPosition.ON_TICKS) {
                x = offset - width / 2;
            }
            else {
                x = offset + gapWidth / 2;
            }
            
            for (ChartElement item : group.items) {
                CategoryTick data = new CategoryTick();
                data.axis = this;
                data.value = group.value;
                data.offset = x;
                data.width = width;
                
                // update the property
                item.setProperty(this, data);
            }
            
            offset += length;
        }
    }

    @Override
    public Iterable<Tick> generateTicks(Range<Double> sourceViewport) {
        // Works on a clone, so the caller's viewport is not changed.
        Range<Double> viewport = (Range<Double>)sourceViewport.clone();
        
        ArrayList<Tick> result = new ArrayList<Tick>();
        
        final int count = this.groups.size();
        
        if (count == 0) {
            // return empty list.
            return result;
        }

        double scale = this.layoutStrategy.getScale();
        int majorInterval = this.getProperty(MAJOR_TICK_INTERVAL, 1);
        // Slots per emitted tick, from the interval divided by the rounded zoom and never below 1;
        // interval 4 at zoom 2 labels every other slot.
        int factor = Math.max(1, majorInterval / (int)(scale + .5));
        
        int additionalCount = this.effectivePosition == TickPosition.ON_TICKS ? 0 : 1;
        // Between-tick modes need count + 1 boundaries, so the divider is count there and count -
        // 1 for ON_TICKS; 4 categories between ticks give spacing 0.25.
        int divider = count + additionalCount >  1 ? count + additionalCount - 1 : 1;
        double spacing = 1.0 / divider;
        // Snaps the viewport outward to whole spacings, then keeps min no greater than max.
        Double start = viewport.min - viewport.min % spacing;
        
        viewport.min = start.compareTo(viewport.max) > 0 ? viewport.max : start;
        
        Double end = viewport.max + spacing - viewport.max % spacing;
        
        viewport.max = end.compareTo(viewport.min) < 0 ? viewport.min : end;
        
        double min = Math.max(0, viewport.min);
        double max = 0.0;
        
        // The end is clamped to 1.0, or to 0 when only one tick position exists outside
        // BETWEEN_TICKS.
        if (this.effectivePosition == TickPosition.BETWEEN_TICKS) {
            max = Math.min(1.0, viewport.max);
        }
        else {
            max = Math.min(count + additionalCount == 1 ? 0 : 1.0, viewport.max);
        }
       
        // Index of the first slot shown, so labels keep matching their group when panned.
        int i = (int)Math.round(min / spacing);
        double location = min;
        
        int position = 0;
        
        // Padded mode moves ticks half a spacing, to the middle of each category.
        if (this.effectivePosition == TickPosition.ON_TICKS_PADDED) {
            location += spacing / 2;
        }
        
        // generate major tick
        while (location < max || RectUtils.approxEquals(location, max)) {
            // Counts down so that only every factor-th slot yields a tick.
            if (position == 0) {
                Tick tick = new LabelTick(location, location, i);
        
                result.add(tick);
                position = factor - 1;
            }
            else {
                position--;
            }
            
            location += spacing;
            i++;
        }
 
        return result;        
    }
}
