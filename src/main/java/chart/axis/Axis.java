/*
 * Models a chart axis as a container that owns one axis line plus a list of ticks and their text
 * labels, with its styling held as attributes looked up by the integer keys registered below.
 * Sizing starts in applyBounds, which calls updateBounds, which calls updateTicks. updateTicks
 * asks the layout strategy for a tick range and rebuilds ticks and labels only when that range
 * differs from the cached one. It then measures any zero-size labels and the line through the host
 * renderer, and lets the strategy compute origin and padding. Subclasses supply the ticks through
 * generateTicks. Without a host renderer, sizing is skipped.
 */
package chart.axis;

import app.util.RectUtils;
import app.observable.list.Quad;
import app.observable.list.UnaryFunction;
import app.observable.geom.Point2;
import app.observable.geom.Rect2;
import app.observable.geom.Size;
import chart.axis.option.AxisEdge;
import chart.axis.option.AxisSide;
import chart.axis.option.LabelRotation;
import chart.axis.option.Visibility;
import app.chart.render.axis.AxisLayout;
import app.chart.render.axis.AxisRenderer;
import app.chart.render.axis.CategoryAxisLayout;
import app.chart.util.Range;
import app.chart.element.ChartElement;
import app.chart.model.ChartNode;
import app.chart.render.Renderer;
import app.chart.model.BaseContainer;
import app.chart.model.ChildList;
import app.chart.model.FilterResult;
import com.app.ui.view.chart.element.VisualElement;
import app.chart.model.event.AttributeChange;
import app.chart.attribute.AttributeRegistry;

import java.util.ArrayList;

public abstract class Axis extends BaseContainer {
    /**
     * Each constant is the integer key AttributeRegistry hands back for the name, and getProperty
     * and onAttributeChanged look attributes up by these keys.
     */
    public static final int PLOT_ORIGIN = AttributeRegistry.register(Axis.class, "plotOrigin");
    public static final int PLOT_DIRECTION = AttributeRegistry.register(Axis.class, "plotDirection");

    public static final int MAJOR_TICK_LENGTH = AttributeRegistry.register(Axis.class, "MajorTickLength", 63);
    public static final int MAJOR_TICK_OFFSET = AttributeRegistry.register(Axis.class, "MajorTickOffset", 63);
    public static final int TICK_THICKNESS = AttributeRegistry.register(Axis.class, "TickThickness", 2);
    public static final int LABEL_MARGIN = AttributeRegistry.register(Axis.class, "LabelMargin", 2);
    public static final int LINE_THICKNESS = AttributeRegistry.register(Axis.class, "LineThickness", 2);
    public static final int SHOW_LABELS = AttributeRegistry.register(Axis.class, "ShowLabels", 63);
    public static final int LABEL_INTERVAL = AttributeRegistry.register(Axis.class, "LabelInterval", 63);
    public static final int LABEL_OFFSET = AttributeRegistry.register(Axis.class, "LabelOffset", 63);
    public static final int LABEL_FIT_MODE = AttributeRegistry.register(Axis.class, "LabelFitMode", 63);
    public static final int LABEL_FORMAT = AttributeRegistry.register(Axis.class, "LabelFormat", 63);
    public static final int LABEL_LAYOUT_MODE = AttributeRegistry.register(Axis.class, "LabelLayoutMode", 0);
    public static final int LAST_LABEL_VISIBILITY = AttributeRegistry.register(Axis.class, "LastLabelVisibility", 63);
    public static final int HORIZONTAL_LOCATION = AttributeRegistry.register(Axis.class, "getHorizontalLocation", 63);
    public static final int VERTICAL_LOCATION = AttributeRegistry.register(Axis.class, "VerticalLocation", 63);
    public static final int NORMALIZED_LABEL_ROTATION_ANGLE = AttributeRegistry.register(Axis.class, "NormalizedLabelRotationAngle", 63);

    public Quad padding = new Quad();
    public String labelFormatString;
    /**
     * Size computed by the layout strategy at the end of updateTicks; updateBounds compares it
     * with the parent size to decide on a second pass.
     */
    public Size origin;
    /**
     * Parent size of the last updateBounds run that went past the layoutDone check; a different
     * size clears layoutDone.
     */
    public Size lastBounds;
    /**
     * Cached tick range; ticks and labels are rebuilt only when the strategy reports a range not
     * equal to this one.
     */
    public Range<Double> range;
    public UnaryFunction<Object, String> labelFormatter;
    public AxisLayout layoutStrategy;

    public boolean laidOut = false;
    public boolean inverted;
    public boolean needsRefresh;
    /**
     * Number of ticks kept after the MajorTickOffset skip, since every kept tick counts as major.
     */
    public int tickCount;
    public AxisLine axisLine;
    public LabelRotation labelOverlap;
    public ChildList<Tick> ticks;
    public ChildList<TickLabel> labels;
    public boolean layoutDone = false;
    public AxisOrder order;

    public Axis() {
        active = true;
        labelOverlap = LabelRotation.NONE;
        inverted = false;
        ticks = new ChildList<Tick>(this);
        labels = new ChildList<TickLabel>(this);
        axisLine = new AxisLine();
        axisLine.active = true;
        children.add(axisLine);
        layoutDone = false;
        labelFormatString = "";
        order = AxisOrder.FIRST;
        needsRefresh = false;
        // Because order is set to FIRST just above, this picks CategoryAxisLayout.
        layoutStrategy = (order == AxisOrder.FIRST) ? new CategoryAxisLayout(this) : new AxisRenderer(this);
    }

    @Override
    public FilterResult accept(ChartNode elm) {
        // Only the axis line, ticks and tick labels may become children; anything else is refused.
        if (elm.equals(axisLine) || elm instanceof Tick || elm instanceof TickLabel)
            return FilterResult.ACCEPT;
        else
            return FilterResult.REFUSE;
    }

    @Override
    public void onAttributeChanged(AttributeChange chg) {
        // Mirrors the label format and fit mode into fields before passing the change on; the
        // casts expect a String and a LabelRotation.
        if (chg.key == LABEL_FORMAT) {
            labelFormatString = (String) chg.value;
        } else if (chg.key == LABEL_FIT_MODE) {
            labelOverlap = (LabelRotation) chg.value;
        }
        super.onAttributeChanged(chg);
    }

    /**
     * Subclasses return the ticks for the given range in axis order, since updateTicks links them
     * prev to next in that order and marks the first and last.
     */
    public abstract Iterable<Tick> generateTicks(Range<Double> range);

    /**
     * Default stacking hooks do nothing; subclasses may override them.
     */
    public void applyStack(StackInfo stackInfo) {
    }

    public void updateStack(StackInfo stackInfo) {
    }

    public class Extent {
        public double amount;
        public boolean enabled;
    }

    /**
     * Default extent is zero and enabled.
     */
    public Extent computeExtent(ChartElement parent) {
        Extent ext = new Extent();
        ext.amount = 0;
        ext.enabled = true;
        return ext;
    }

    @Override
    public void updateLayout() {
        layoutStrategy.layout();
    }

    public Quad getPadding() {
        // Returns a new Quad built from padding's four components, so reassigning them leaves the
        // field untouched.
        return new Quad(padding.first,padding.second,padding.third,padding.fourth);
    }

    public chart.axis.option.TickPosition getTickAlignment() {
        return chart.axis.option.TickPosition.ON_TICKS;
    }

    public Tick getFirstTick() {
        // Null when there are no ticks.
        return this.ticks.size() > 0 ? this.ticks.get(0) : null;
    }

    public AxisSide getHorizontalAlignment() {
        return this.getProperty(HORIZONTAL_LOCATION, AxisSide.LEFT);
    }

    public LabelLayoutMode getLabelLayoutMode() {
        return this.getProperty(LABEL_LAYOUT_MODE, LabelLayoutMode.OUTER);
    }

    public float getLabelMargin() {
        return getProperty(LABEL_MARGIN, 0f);
    }

    public Visibility getLastLabelVisibility() {
        // The default comes from the layout strategy, or HIDDEN when there is none, and an
        // explicit LastLabelVisibility attribute overrides it.
        Visibility def = layoutStrategy == null ? Visibility.HIDDEN : layoutStrategy.getVisibility();
        return this.getProperty(LAST_LABEL_VISIBILITY, def);

    }

    public Tick getLastTick() {
        // Null unless there are at least two ticks, which matches updateTicks marking a tick LAST
        // only in that case.
        return this.ticks.size() > 1 ? this.ticks.get(this.ticks.size() - 1) : null;
    }

    public float getLineThickness() {
        return getProperty(LINE_THICKNESS, 2f);
    }

    public float getMajorTickLength() {
        return getProperty(MAJOR_TICK_LENGTH, 5f);
    }

    public float getTickThickness() {
        return getProperty(TICK_THICKNESS, 1f);
    }

    public AxisEdge getVerticalLocation() {
        return this.getProperty(VERTICAL_LOCATION, AxisEdge.BOTTOM);
    }

    public void invalidate() {
        // Clearing layoutDone makes the next updateBounds rebuild even at an unchanged size;
        // applyBounds calls updateBounds only when the size changed, so invalidate alone does not
        // trigger a rebuild through applyBounds.
        layoutDone = false;
    }

    public void reset() {
        this.needsRefresh = false;
        laidOut = false;
        layoutDone = false;
        // Replaces the cached range, so the next updateTicks compares the strategy's range against
        // this value.
        this.range = new Range<Double>(-1.0, -1.0);
    }

    /**
     * Forgets the measured label sizes, so the next updateTicks measures them again.
     */
    public void invalidateLabels() {
        // updateTicks measures only labels whose size equals Size.zero(), so zeroing them forces a
        // new measurement.
        for (TickLabel label : labels)
            label.size = Size.zero();
    }

    public Renderer getMeasurer() {
        // The host renderer measures labels and the line; when it is null, applyBounds and
        // updateBounds skip all sizing.
        return getHost();
    }

    /**
     * The key under which a data point is grouped on this axis; null when the axis groups none.
     */
    public Object acceptChild(ChartElement element) {
        return null;
    }

    @Override
    public Rect2 applyBounds(Rect2 bounds) {
        if (getMeasurer() == null) {
            Rect2.zero();
            return bounds;
        }
        Size size = new Size(bounds.width, bounds.height);
        // Sizes ticks only when the width and height differ from the last laid-out size, but
        // always passes the bounds on to the strategy.
        if (!size.equals(lastBounds))
            updateBounds(size);
        layoutStrategy.setBounds(bounds);
        return bounds;
    }

    public Object labelIndex(ChartElement dataElement) {
        // One-based, so a data element with index 0 gets label index 1.
        return dataElement.index+1;
    }

    /**
     * Returns true only when it rebuilt the layout; it returns false with no measurer (origin set
     * to zero) or when the size is unchanged and layoutDone is still set.
     */
    public boolean updateBounds(Size parentSize) {
        if (getMeasurer() == null) {
            origin = Size.zero();
            Rect2.zero();
            return false;
        }

        if (lastBounds == null || !lastBounds.equals(parentSize)) {
            layoutDone = false;
        }

        if (layoutDone)
            return false;

        lastBounds = parentSize;

        // A second pass runs when the size the first pass computed (origin) differs from the
        // parent size; it rebuilds ticks only if the strategy then reports another range, and
        // otherwise it remeasures and recomputes origin and padding.
        updateTicks(parentSize);
        if (!parentSize.equals(origin))
            updateTicks(parentSize);

        this.layoutDone = true;
        return true;
    }

    public final void updateTicks(Size parentSize) {
        Range<Double> newRange = layoutStrategy.getTickRange(parentSize);
        // An equal range keeps the existing ticks and labels and goes straight to measuring.
        if (!newRange.equals(range)) {
            this.range = newRange;
            labels.clear();
            ticks.clear();
            tickCount = 0;
            int offset = getProperty(MAJOR_TICK_OFFSET, 0);
            int curOffset = 0;
            Tick prev = null;
            // Skipped ticks are never added or linked, so with an offset of 2 the third generated
            // tick becomes the first, with prev null.
            for (Tick tick : generateTicks(range)) {
                // skip the first MajorTickOffset ticks
                if (curOffset < offset) {
                    curOffset++;
                    continue;
                }
                tick.position = TickPosition.INNER;
                ticks.add(ticks.size(), tick);
                tick.prev = prev;
                if (prev != null) {
                    prev.next = tick;
                }
                // every generated tick is counted as a major tick
                TickKind kind = TickKind.MAJOR;
                if (kind == TickKind.MAJOR) {
                    tickCount++;
                }
                prev = tick;
            }
            // A single tick stays FIRST and is never marked LAST.
            if(ticks.size()>0)
                ticks.get(0).position = TickPosition.FIRST;
            if(ticks.size()>1)
                ticks.get(ticks.size() - 1).position = TickPosition.LAST;

            if (this.getProperty(SHOW_LABELS, true) == true) {
                ArrayList<TickLabel> tmpLabels = new ArrayList<>();
                chart.axis.option.TickPosition align = getTickAlignment();
                // LabelOffset skips that many kept ticks before labelling starts.
                int labelOffset = getProperty(LABEL_OFFSET, 0);
                int interval = getProperty(LABEL_INTERVAL, 1);
                int off=0;
                int labelIndex=1;
                for (Tick tick : ticks) {
                    if(off<labelOffset) {
                        off++;
                        continue;
                    }

                    // only major ticks get labels, one every LabelInterval ticks
                    TickKind kind = TickKind.MAJOR;
                    if (kind != TickKind.MINOR) {
                        // labelIndex counts down between labels, so with interval 3 ticks 0, 3, 6
                        // get labels; an interval of 1 or less labels every tick.
                        if(labelIndex<=1) {
                            labelIndex=interval;
                        } else {
                            labelIndex--;
                            continue;
                        }
                    } else {
                        continue;
                    }

                    // In between-ticks mode, labelling stops at the first tick whose location
                    // RectUtils.isUpperEnd reports as the upper end.
                    if (align == chart.axis.option.TickPosition.BETWEEN_TICKS && RectUtils.isUpperEnd(tick.location)) {
                        break;
                    }

                    // between ticks the label sits halfway to the next tick (or to the previous one for the last tick)
                    double location = align == chart.axis.option.TickPosition.BETWEEN_TICKS ? ((tick.next == null ? 0 : tick.next.location - tick.location)
                            ) : tick.location;
                    // A zero gap (last tick or a tick at the same place as the next) falls back to
                    // the gap from the previous tick, so a last tick at 30 after one at 20 gets
                    // anchor 30 + 10/2 = 35; ticks at 10 and 20 give 15.
                    if (align == chart.axis.option.TickPosition.BETWEEN_TICKS && location == 0)
                        location = tick.prev == null ? 0 : tick.location - tick.prev.location;
                    TickLabel lbl = new TickLabel(align == chart.axis.option.TickPosition.BETWEEN_TICKS ? location / 2 + tick.location : location, new Point2(), Size.zero());
                    tick.label = lbl;
                    tmpLabels.add(lbl);
                    if(labelFormatter==null) {
                        Object formattedLabel = formatLabel(tick);
                        lbl.setAttribute(VisualElement.TEXT, formattedLabel);
                    } else {
                        // A custom formatter receives the Tick itself here, whereas formatLabel
                        // hands one its value.
                        Object formattedLabel = labelFormatter.apply(tick);
                        lbl.setAttribute(VisualElement.TEXT, formattedLabel);
                    }
                }
                // Labels are collected first and added to the child list only after the loop.
                for (TickLabel lbl : tmpLabels) {
                    this.labels.add(lbl);
                }
                if(this.labels.size()>1) {
                    // The last label is hidden only when there are two or more labels.
                    if(getLastLabelVisibility() == Visibility.HIDDEN) {
                        this.labels.get(this.labels.size() - 1).visible = false;
                    }
                }
            }
        }

        for (TickLabel elm : labels) {
            if (elm.size.equals(Size.zero())) {
                elm.size = this.getMeasurer().measure(elm, elm.getStyle());
            }
        }

        if (axisLine.size.equals(Size.zero())) {
            axisLine.size = this.getMeasurer().measure(axisLine, axisLine.getStyle());
        }
        // Origin and padding are recomputed on every call, even when the range was unchanged.
        origin = layoutStrategy.computeSize(parentSize);
        padding = layoutStrategy.measure(parentSize);
    }


    public Object formatLabel(Tick elm) {
        // A null or empty format returns the raw double value; otherwise, for example, "%.1f" with
        // 2.0 gives "2.0".
        if(labelFormatString==null||labelFormatString.equals("")) {
            return elm.value;
        } else {
            if(labelFormatter==null) {
                return String.format(labelFormatString, elm.value);
            } else {
                return labelFormatter.apply(elm.value);
            }
        }
    }
}
