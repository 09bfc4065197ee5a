/*
 * Lays out a horizontal category axis in passes that share cached fields. computeSize scans the
 * visible labels for the tallest and widest, derives lineCount and labelExtent, and returns the
 * needed height. setBounds then places the axis line, tick marks and labels from those cached
 * values, spreading positions across the bounds width times the renderer's zoom width. applyBounds
 * hides ticks and labels that fall outside the plot area after panning, layout snaps the end
 * ticks, and measure reports how far the last label overhangs. computeSize has to run before
 * setBounds, because setBounds reads labelExtent, labelHeight and lineCount.
 */
package app.chart.render.axis;

import app.observable.list.Quad;
import app.observable.geom.Rect2;
import app.observable.geom.Size;
import app.util.RectUtils;
import chart.axis.Axis;
import chart.axis.LabelLayoutMode;
import chart.axis.Tick;
import chart.axis.TickLabel;
import chart.axis.option.AxisEdge;
import chart.axis.option.LabelRotation;
import chart.axis.option.TickPosition;
import chart.axis.option.Visibility;
import app.chart.util.Range;

/**
 * Represents the layout for a category axis.
 * 
 *
 */
public class CategoryAxisLayout extends AxisLayout {
    /**
     * Y coordinate that setBounds hangs labels from: the bottom edge of the first label row.
     */
    public double labelBottom;
    /**
     * Vertical space reserved for labels, set by computeSize: one label height, or labelHeight
     * times lineCount in multi-line mode.
     */
    public double labelExtent;

    /**
     * Initializes a new instance of the CategoryAxisLayout class.
     * @param owner The reference to the owner.
     */
    public CategoryAxisLayout(Axis owner) {
        super(owner);
    }

    @Override
    public void layout() {
        // make sure the first and last are adjusted
        Tick first = this.owner.getFirstTick(),
             last = this.owner.getLastTick();
        
        // Half the tick thickness, so a tick's centre rather than its left edge sits on the axis
        // end.
        double halfThickness = this.owner.getTickThickness() / 2.0;
        
        // A first tick at the lower end is centred on the axis's left edge, keeping its y and
        // size.
        if (first != null && RectUtils.isLowerEnd(first.location)) {
            first.setBounds(new Rect2(this.owner.bounds.x - halfThickness, first.bounds.y, first.bounds.width, first.bounds.height));
        }
        
        if (last != null && RectUtils.isUpperEnd(last.location)) {
            // The last tick goes to the zoomed right end, less half its thickness and one pixel;
            // with x 10, width 200, zoom 2 and thickness 2, it starts at 10 + 400 - 1 - 1 = 408.
            last.setBounds(new Rect2(this.owner.bounds.x + this.owner.bounds.width * this.owner.plot.renderer.getZoomWidth() - halfThickness - 1, last.bounds.y, last.bounds.width, last.bounds.height));
        }
    }

    @Override
    public void applyBounds(Rect2 plotArea) {
        TickPosition pos = this.owner.getTickAlignment();
        
        // A tick is visible when its centre x lies inside the plot area shifted back by the pan
        // offset.
        for (Tick tick : this.owner.ticks) {
            // check visibility
            boolean visible = tick.bounds.center().x >= plotArea.x - this.owner.plot.renderer.getPanOffsetX() && 
                                 tick.bounds.center().x <= plotArea.right() - this.owner.plot.renderer.getPanOffsetX();
            
            tick.visible = visible;
            
            // Only labels that are still visible are reconsidered, so a hidden label stays hidden.
            if (tick.label != null && tick.label.visible) {
                // With ON_TICKS a label follows its tick; otherwise a label whose tick is hidden
                // stays visible only if its whole bounds fit in the shifted range, and a visible
                // tick leaves its label unchanged.
                if (pos == TickPosition.ON_TICKS) {
                    tick.label.visible = visible;
                }
                else {
                    if (!visible) {
                        visible = tick.label.bounds.x >= plotArea.x - this.owner.plot.renderer.getPanOffsetX() && tick.label.bounds.right() <= plotArea.right() - this.owner.plot.renderer.getPanOffsetX();
                        tick.label.visible = visible;
                    }
                }
            }
        }        
    }

    @Override
    public double getScale() {
        return this.owner.plot.renderer.getZoomWidth();
    }
    
    @Override
    public Visibility getVisibility() {
        return Visibility.VISIBLE;
    }
    
    @Override
    public Range<Double> getTickRange(Size viewport) {
        // Returns the visible fraction of the axis as a 0..1 range.
        double scale = this.owner.plot.renderer.getZoomWidth();
        
        if (scale == 1.0) {
            return new Range<Double>(0.0, 1.0);
        }
        else {
            // for bounds
            Rect2 bounds = this.owner.plot.rootSeries.bounds;
            // Width of the whole zoomed axis, rounded to whole pixels.
            double width = Math.round(scale * bounds.width);

            // pan offset
            double panXOffset = this.owner.plot.renderer.getPanOffsetX();
            
            // The range starts at |pan / zoomed width| and ends one screen (1/scale) later. The
            // end is pinned to 1.0 when the pan reaches the far edge. Example: width 100, scale 2,
            // pan -50 gives 0.25..0.75; pan -100 gives 0.5..1.0.
            double modulo = panXOffset / width;
            
            modulo = Math.abs(modulo);
            
            double result = 1.0;
            
            if (width - bounds.width + panXOffset != 0.0) {
                result = modulo + 1.0 / scale;
            }
            
            return new Range<Double>(modulo, result);
        }
    }

    @Override
    public void setBounds(Rect2 sourceBounds) {
        Rect2 bounds = sourceBounds;
        
        double majorTickLength;
        
        // A bottom axis has its line at the bottom of the bounds. A top axis has its line at the
        // top, and the remaining bounds are moved down by the line height.
        double lineThickness = this.owner.getLineThickness(); 
        double y;
        
        // Axis line
        if (this.owner.getVerticalLocation() == AxisEdge.BOTTOM) {
            y = bounds.bottom() - this.owner.axisLine.size.height;
        }
        else {
            y = bounds.y;
            
            // layout
            bounds = new Rect2(bounds.x, bounds.y + this.owner.axisLine.size.height, bounds.width, bounds.height);
        }
        
        // center axis line
        this.owner.axisLine.setBounds(new Rect2(bounds.x + (bounds.width - this.owner.axisLine.size.width) / 2, y,
            this.owner.axisLine.size.width, this.owner.axisLine.size.height));
        
        // Tick Marks
        double x = bounds.x;
        y = bounds.y;

        // Tick and label locations are fractions, so they are multiplied by this zoomed width.
        double width = bounds.width * this.owner.plot.renderer.getZoomWidth();
        double height = bounds.height;
            
        majorTickLength = this.owner.getMajorTickLength();
        
        // A bottom axis starts its ticks just below the line thickness; a top axis ends them just
        // above it, at the bottom of the bounds.
        if (this.owner.getVerticalLocation() == AxisEdge.BOTTOM) {
            y = y + lineThickness;
        }
        else {
            y = y + height - lineThickness - majorTickLength;
        }
        
        // Truncated to whole pixels, so a thickness of 3 gives 1.
        double halfThickness = (int)(this.owner.getTickThickness() / 2);
        double lx = 0;

        // Location 0 is centred on the left edge, location 1.0 starts exactly at the right edge,
        // and any other location is centred at location * width. Example: x 0, width 400, location
        // 0.25, half 1 gives lx 99.
        for (Tick tick : this.owner.ticks) {
            // assign tick position
            if (tick.location == 0) {
                lx = x - halfThickness;
            }
            else if (tick.location == 1.0) {
                lx = x + width;
            }
            else {
                lx = x + tick.location * width - halfThickness;
            }
            
            tick.setBounds(new Rect2(lx, y, this.owner.getTickThickness(), majorTickLength));
        }
        
        // update labels
        LabelLayoutMode labelMode = this.owner.getLabelLayoutMode();
        
        // Bottom OUTER hangs labels below the ticks, margin and extent, and bottom inner puts them
        // above the bounds top. Top OUTER puts them above the ticks, and top inner puts them below
        // the bounds bottom.
        if (this.owner.getVerticalLocation() == AxisEdge.BOTTOM) {
            if (labelMode == LabelLayoutMode.OUTER) {
                this.labelBottom = bounds.y + this.owner.getMajorTickLength() + this.owner.getLabelMargin() + this.labelExtent;
            }
            else {
                this.labelBottom = bounds.y - this.owner.getLabelMargin();
            }
        }
        else {
            if (labelMode == LabelLayoutMode.OUTER) {
                this.labelBottom = bounds.y + height - this.owner.getMajorTickLength() - this.owner.getLabelMargin();
            }
            else {
                this.labelBottom = bounds.y + height + this.labelExtent + this.owner.getLabelMargin();
            }
        }
        
        // process labels position
        if (this.owner.labelOverlap == LabelRotation.MULTI_LINE) {
            // Use line count to determine y offset.
            for (TickLabel label : this.owner.labels) {
                // Each label is centred on its anchor. Its index modulo lineCount picks a row, and
                // each row is raised by one labelHeight; with 3 lines, index 4 sits on row 1.
                double offset = label.anchor * width + x;
                int line = label.index % this.lineCount;
                
                label.setBounds(new Rect2(
                    offset - label.size.halfWidth(),
                    this.labelBottom - label.size.height - this.labelHeight * line,                   
                    label.size.width,
                    label.size.height));
            }
        }
        else if (this.owner.labelOverlap == LabelRotation.NONE) {
            // Reduce to horizontal line.
            for (TickLabel label : this.owner.labels) {
                // All labels share a single row resting on labelBottom.
                double offset = label.anchor * width + x;
                                
                label.setBounds(new Rect2(
                    offset - label.size.halfWidth(),
                    this.labelBottom - label.size.height,                   
                    label.size.width,
                    label.size.height));
            }
        }
        else {
            // Rotated labels ignore labelBottom and are placed just past the ticks plus margin.
            // They hang below them on a bottom axis and end above them on a top axis.
            for (TickLabel label : this.owner.labels) {
                double labelX = x + label.anchor * width;
                Rect2 r;
                
                // rotate and re-layout.
                if (this.owner.getVerticalLocation() == AxisEdge.BOTTOM) {
                    // rotate 
                    r = new Rect2(labelX - label.size.halfWidth(), bounds.y + this.owner.getMajorTickLength() + this.owner.getLabelMargin(), label.size.width, label.size.height);
                }
                else {
                    // revert
                    r = new Rect2(labelX - label.size.halfWidth(), bounds.y + height - label.size.height - this.owner.getMajorTickLength() - this.owner.getLabelMargin(),
                                        label.size.width, label.size.height);
                }
                
                label.setBounds(r);
            }
        }
    }

    @Override
    public Size computeSize(Size size) {
        // Only visible labels count toward the widest and tallest label.
        this.maxLabelWidth = 0.0;
        this.labelHeight = 0.0;
        
        // Labels
        for (TickLabel label : this.owner.labels) {
            if (!label.visible) continue;
            
            if (label.size.width > this.maxLabelWidth) {
                this.maxLabelWidth = label.size.width;
            }

            if (label.size.height > this.labelHeight) {
                this.labelHeight = label.size.height;
            }
        }

        // compute required line height.
        this.lineCount = (int)(this.owner.labels.size() * this.maxLabelWidth / size.width) + 1;
         
        if (this.lineCount > this.owner.labels.size()) {
            this.lineCount = this.owner.labels.size();
        }
         
        // start processing.
        this.labelExtent = this.labelHeight;
        
        // update extent
        if (this.owner.labelOverlap == LabelRotation.MULTI_LINE) {
            this.labelExtent = this.labelHeight * this.lineCount;
        }

        float lineWidth = this.owner.getLineThickness();
        
        // compute total height         
        double height = lineWidth + this.owner.getMajorTickLength();
        
        // Label space is added only for OUTER labels; inner labels take no extra height.
        if (this.owner.getLabelLayoutMode() == LabelLayoutMode.OUTER) {
            height = height + this.labelExtent + this.owner.getLabelMargin();
        }
         
        // Axis line 
        height += this.owner.axisLine.size.height;
            
        // Only height is measured; the width stays 0 for the parent to set.
        return new Size(0, height);
    }

    @Override
    public Quad measure(Size size) {
        // Only the third slot of the Quad is set. It stays empty when no label width was measured
        // or the last label is not visible.
        Quad result = new Quad();
        
        // clear labels
        if (this.maxLabelWidth == 0 || this.owner.getLastLabelVisibility() != Visibility.VISIBLE) {
            return result;
        }

        // measure last label
        TickLabel last = this.owner.labels.get(this.owner.labels.size() - 1);
        
        double extra = 0.0;
        
        // Without rotation the last label overhangs by half its width. With rotation the default
        // angle is 300: below 180 it takes label plus component width, 180 to 270 the label width,
        // and otherwise 0.
        if (this.owner.labelOverlap != LabelRotation.ROTATE) {
            extra = last.size.halfWidth();
        }
        else {
            double angle = this.owner.getProperty(Axis.NORMALIZED_LABEL_ROTATION_ANGLE, 300.0);
                
            if (angle < 180.0) {
                extra = last.size.width + last.labelComponent.size.width;
            }
            else if (angle < 270.0) {
                extra = last.size.width;
            }
        }
        
        // ON_TICKS needs at least half the label width. Otherwise half a category slot is
        // subtracted; with width 400 and 8 ticks the delta is 25, so 30 becomes 5.
        if (this.owner.getTickAlignment() == TickPosition.ON_TICKS) {
            extra = Math.max((int)(last.size.width / 2), extra);
        }
        else {
            int delta = (int)(size.width / this.owner.tickCount) / 2;
            extra = Math.max(0.0, extra - delta);
        }
        
        result.third = extra;
        return result;
    }
}
