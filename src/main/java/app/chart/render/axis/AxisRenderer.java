/*
 * Lays out a vertical chart axis whose positions scale with the plot renderer's zoom height and
 * shift with its vertical pan offset. computeSize records the widest and tallest visible labels,
 * and measure reads the stored label height, so it reflects the last computeSize call. setBounds
 * places the axis line, each tick and each label from fractional locations measured up from the
 * bottom, and layout re-pins the end ticks. applyBounds hides ticks and labels outside the panned
 * clip area, and getTickRange reports which fraction of the axis is visible.
 */
package app.chart.render.axis;

import app.util.RectUtils;
import app.observable.list.Quad;
import app.observable.geom.Rect2;
import app.observable.geom.Size;
import chart.axis.Axis;
import chart.axis.LabelLayoutMode;
import chart.axis.Tick;
import chart.axis.TickLabel;
import chart.axis.option.AxisSide;
import chart.axis.option.TickPosition;
import chart.axis.option.Visibility;
import app.chart.util.Range;
import app.chart.layout.DataPlot;

public class AxisRenderer extends AxisLayout
{
  public AxisRenderer(Axis axis)
  {
    super(axis);
  }

  @Override
  public void layout()
  {
    Tick first = owner.getFirstTick();
    Tick last = owner.getLastTick();

    double lineThickness = owner.getTickThickness();
    // Half the tick thickness, truncated to whole pixels; thickness 3 gives 1.
    int tickOffset = (int) (lineThickness / 2.);
    // A lower-end first tick moves to the bottom of the zoomed axis, raised by half a tick and one
    // more pixel.
    if (first != null && RectUtils.isLowerEnd(first.location))
    {
      Rect2 bounds = first.bounds;
      double ownerHeight = owner.bounds.height;
      ownerHeight *= owner.plot.renderer.getZoomHeight();
      double y1 = owner.bounds.y + ownerHeight;
      y1 -= tickOffset;
      y1 -= 1.; // Lower 1 pixel
      first.setBounds(new Rect2(bounds.x, y1, bounds.width, bounds.height));
    }
    if (last != null && RectUtils.isUpperEnd(last.location))
    {
      Rect2 bounds = last.bounds;
      double y1 = owner.bounds.y;
      y1 -= tickOffset;
      last.setBounds(new Rect2(bounds.x, y1, bounds.width, bounds.height));
    }
  }

  @Override
  public Visibility getVisibility()
  {
    return Visibility.VISIBLE;
  }

  @Override
  public double getScale()
  {
    return owner.plot.renderer.getZoomHeight();
  }

  @Override
  public void applyBounds(Rect2 bounds)
  {
    TickPosition tickPosition = owner.getTickAlignment();
    for (Tick tick : owner.ticks)
    {
      // A tick is visible when its center lies inside the clip bounds shifted up by the pan
      // offset.
      tick.visible = tick.bounds.center().y >= bounds.y - owner.plot.renderer.getPanOffsetY() &&
        tick.bounds.center().y <= bounds.bottom() - owner.plot.renderer.getPanOffsetY();
      if (tick.label != null)
      {
        // Labels on ticks follow their tick's visibility; otherwise the whole label box must fit
        // inside the shifted bounds.
        if (tickPosition == TickPosition.ON_TICKS)
        {
          tick.label.visible = tick.visible;
        }
        else
        {
          double y = tick.label.bounds.y;
          tick.label.visible = y >= bounds.y - owner.plot.renderer.getPanOffsetY() && tick.label.bounds.bottom() <= bounds.bottom() - owner.plot.renderer.getPanOffsetY();
        }
      }
    }
  }

  @Override
  public Range<Double> getTickRange(Size layoutSize)
  {
    double y1, y2;

    DataPlot plot = this.owner.plot;
    Rect2 bounds = plot.rootSeries.bounds;
    double zoomHeight = plot.renderer.getZoomHeight();
    if (zoomHeight == 1.)
    {
      y1 = 0.;
      y2 = 1.;
    }
    else
    {
      // Visible range as a fraction of the zoomed height.
      double scaledHeight = Math.round(bounds.height * zoomHeight);
      // Example: height 100, zoom 2, pan 0 gives scaled 200, y1 = 100 / 200 = 0.5 and y2 = 0.5 +
      // 0.5 = 1.0.
      y1 = plot.renderer.getPanOffsetY() + (scaledHeight - bounds.height);
      y1 /= scaledHeight;
      y2 = y1 + 1. / zoomHeight;
    }
    return new Range<Double>(y1, y2);
  }

  @Override
  public void setBounds(Rect2 value)
  {
    double lineX;
    if (owner.getHorizontalAlignment() == AxisSide.LEFT)
    {
      lineX = value.x;
    }
    else
    {
      lineX = value.right() - owner.axisLine.size.height;
    }
    owner.axisLine.setBounds(new Rect2(
      lineX,
      value.y + (value.height - owner.axisLine.size.halfHeight()),
      owner.axisLine.size.width,
      owner.axisLine.size.height));

    double height = value.height;
    // Ticks and labels below use the zoomed height, so they can reach past value's own height.
    height *= owner.plot.renderer.getZoomHeight();
    double r1x = value.x;
    double r1y = value.y;
    double r1w = value.width;
    // Layout ticks.
    double tickThickness = owner.getTickThickness();
    double tickOffset = tickThickness / 2.;
    for (Tick tick : owner.ticks)
    {
      double tickY, tickX;

      // Location 0 is the bottom edge less half a tick and 1 is the top; y 10, height 100,
      // location 0.25 and thickness 2 give 10 + 100 - 25 - 1 = 84.
      if (tick.location == 0.)
        tickY = r1y + height - tickOffset;
      else if (tick.location == 1.)
        tickY = r1y;
      else
        tickY = r1y + height - (tick.location * height) - tickOffset;

      // Align X position of the tick.
      double majorTickLength = owner.getMajorTickLength();

      // Left-side ticks end at the right edge, short of the line thickness; right-side ticks start
      // at the left edge.
      if (owner.getHorizontalAlignment() == AxisSide.LEFT)
        tickX = r1x + r1w - (majorTickLength + owner.getLineThickness());
      else
        tickX = r1x;

      tick.setBounds(new Rect2(tickX, tickY, majorTickLength, tickThickness));
    }

    // Layout tick labels.
    double majorTickLength = owner.getMajorTickLength();
    for (TickLabel label : owner.labels)
    {
      LabelLayoutMode mt = owner.getLabelLayoutMode();

      double labelX, labelY;

      // On the left, OUTER labels end a margin before the tick and other modes start past the
      // right edge; the right side mirrors this.
      if (owner.getHorizontalAlignment() == AxisSide.LEFT)
      {
        if (mt == LabelLayoutMode.OUTER)
          labelX = r1x + r1w - majorTickLength - label.size.width - owner.getLabelMargin() - owner.getLineThickness();
        else
          labelX = r1x + r1w + owner.getLabelMargin() + owner.getLineThickness();
      }
      else
      {
        if (mt == LabelLayoutMode.OUTER)
          labelX = r1x + majorTickLength + owner.getLabelMargin();
        else
          labelX = r1x - owner.getLabelMargin() - label.size.width;
      }
      // Each label is centered vertically on its anchor fraction.
      labelY = r1y + height - (label.anchor * height);
      label.setBounds(new Rect2(labelX, labelY - label.size.halfHeight(),
        label.size.width, label.size.height));
    }
  }

  @Override
  public Size computeSize(Size layoutSize)
  {
    // Reset each call, so only currently visible labels count.
    labelHeight = 0;
    maxLabelWidth = 0;

    for (TickLabel label : owner.labels)
    {
      // Skip invisible labels.
      if (!label.visible)
        continue;

      if (label.size.width > maxLabelWidth)
        maxLabelWidth = label.size.width;
      if (label.size.height > labelHeight)
        labelHeight = label.size.height;
    }

    float majorTickLength = owner.getMajorTickLength();
    float lineThickness = owner.getLineThickness();
    double labelCompoundWidth = majorTickLength + lineThickness;

    if (owner.getLabelLayoutMode() == LabelLayoutMode.OUTER)
      labelCompoundWidth = labelCompoundWidth + maxLabelWidth + owner.getLabelMargin();

    labelCompoundWidth += owner.axisLine.size.height;
    return new Size(labelCompoundWidth, 0);
  }

  @Override
  public Quad measure(Size availableSize)
  {
    Quad insets = new Quad();
    // Half the tallest label goes into the second inset only when the last label shows and labels
    // sit on ticks.
    if (labelHeight != 0 && owner.getLastLabelVisibility() == Visibility.VISIBLE &&
      owner.getTickAlignment() == TickPosition.ON_TICKS)
    {
      insets.second = labelHeight / 2;
    }
    return insets;
  }
}
