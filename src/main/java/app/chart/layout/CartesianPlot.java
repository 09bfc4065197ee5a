/*
 * Fits the plot area inside the space left by the axes and positions the elements of stacked
 * clusters. computePlotArea takes four Slots whose layout has already run. arrange first resets
 * every axis layout strategy. Each stacked cluster group is then packed edge to edge along its
 * category orientation, and every element arranges itself afterwards. getWarnings reports missing
 * axes, series or data as short codes.
 */
package app.chart.layout;

import chart.axis.Axis;
import chart.axis.option.Orientation;
import app.chart.element.ChartElement;
import app.chart.element.CategoryValueElement;
import app.chart.series.CategoryLayout;
import app.chart.plot.DataElement;
import app.chart.plot.StackElement;
import app.chart.plot.engine.core.data.cluster.ClusterGroup;
import app.chart.plot.engine.core.data.cluster.ClusterState;
import app.chart.plot.engine.core.data.cluster.GroupEntry;
import app.chart.plot.engine.core.data.cluster.ValueGroup;
import app.observable.list.Quad;
import app.observable.geom.Rect2;
import app.observable.geom.Size;

import java.util.ArrayList;
import java.util.List;

public class CartesianPlot extends PlotLayout
{
	// Plot area left after reserving the space taken by the axes on each side
	public final Rect2 computePlotArea(Rect2 area, Slot left, Slot top, Slot right, Slot bottom)
	{
		// Each edge keeps the larger of the slot's own size plus its insets and the neighbouring
		// slots' insets; for example, a left width of 40 with insets 5 and 5 against top/bottom
		// insets of 10 gives x + 50.
		double val1 = Math.max(left.totalWidth + left.insets.first + left.insets.third, Math.max(top.insets.first, bottom.insets.first)) + area.x;
		double val2 = Math.max(top.totalHeight + top.insets.second + top.insets.fourth, Math.max(left.insets.second, right.insets.second)) + area.y;
		double val3 = area.width - Math.max(right.totalWidth + right.insets.first + right.insets.third, Math.max(top.insets.third, bottom.insets.third)) + area.x;
		double val4 = area.height - Math.max(bottom.totalHeight + bottom.insets.second + bottom.insets.fourth, Math.max(left.insets.fourth, right.insets.fourth)) + area.y;
		
		// min and max order the edges: with a width of 100 and reserves of 70 and 50, val1=70 and
		// val3=50, giving x=50 and width=20.
		double x = Math.min(val1, val3);
		double y = Math.min(val2, val4);
		double width = Math.max(Math.max(val1, val3) - x, 0);
		double height = Math.max(Math.max(val2, val4) - y, 0);

		// Adding 0.5 before truncating rounds non-negative values to the nearest integer, so 12.5
		// becomes 13.
		return new Rect2((int)(x + 0.5), (int)(y + 0.5), (int)(width + 0.5), (int)(height + 0.5));
	}

	@Override
	public void arrange()
	{
		// Strategies are reset before any element arranges, so no state carries over from an
		// earlier pass.
		for (Axis axis : horizontalAxes)
			axis.layoutStrategy.reset();

		for (Axis axis : verticalAxes)
			axis.layoutStrategy.reset();

		for (ClusterState state : clusterStates.values())
		{
			if (state.stacked == false)
			{
				for (DataElement el : state.elements)
					el.arrange();

				continue;
			}

			for (ClusterGroup group : state.groups)
			{
				// Skips groups that are empty or whose first element has no model.
				if (!(group.elements.size() > 0 && !(group.elements.get(0).getModel() == null)))
					continue;

				StackElement cluster = (StackElement)group.elements.get(0);

				if (cluster == null)
					continue;

				// The first stack's orientation decides whether entries chain horizontally
				// (VERTICAL) or vertically.
				CategoryLayout layout = new CategoryLayout(cluster);

				if (layout.orientation == Orientation.VERTICAL)
				{
					for (ValueGroup valGroup : group.valueGroups)
					{
						double prevLeft = -1;
						ChartElement dataEl = null;

						for (GroupEntry entry : valGroup.entries)
						{
							CategoryValueElement first = (CategoryValueElement)entry.elements.get(0);
							Rect2 mainSize = first.bounds;

							double main_x = mainSize.x;
							// prevLeft is only set after dataEl has been assigned, so dataEl is
							// not null here. When this entry's first index directly follows
							// dataEl's index, the bar moves to the previous first element's right
							// edge.
							if (prevLeft != -1 && first.index - 1 == dataEl.index)
								main_x = prevLeft;

							first.setBounds(new Rect2(main_x, mainSize.y, mainSize.width, mainSize.height));
							layout.startStack(first);
							layout.addElement(first);

							dataEl = first;
							ChartElement otherEl = dataEl;

							int count = entry.elements.size();
							for (int i = 1; i < count; i++)
							{
								CategoryValueElement other = (CategoryValueElement)entry.elements.get(i);
								Rect2 otherSize = other.bounds;

								double other_x = otherSize.x;
								// Stacked elements follow their entry's first element to prevLeft.
								if (prevLeft != -1 && main_x == prevLeft)
									other_x = prevLeft;

								double use_y;

								// Clipped elements stack upward from the latest clipped one
								// (starting at first), while the rest stack downward from the
								// latest unclipped one. For example, if first has y=100 and height
								// 20, a clipped element of height 10 gets y=90 and an unclipped
								// one gets y=120.
								if (other.clipped)
								{
									use_y = dataEl.bounds.y - otherSize.height;
									dataEl = other;
								}
								else
								{
									use_y = otherEl.bounds.bottom();
									otherEl = other;
								}

								other.setBounds(new Rect2(other_x, use_y, otherSize.width, otherSize.height));
								layout.addElement(other);
							}

							// A dirty first element breaks the chain, so the next entry keeps its
							// own x.
							prevLeft = first.dirty ? -1 : first.bounds.right();
						}
					}

					continue;
				}

				// Horizontal layout

				for (ValueGroup valGroup : group.valueGroups)
				{
					double prevTop = -1;
					ChartElement dataEl = null;

					for (GroupEntry entry : valGroup.entries)
					{
						CategoryValueElement first = (CategoryValueElement)entry.elements.get(0);
						Rect2 mainSize = first.bounds;

						double main_y = mainSize.y;

						// The first element is placed directly above the previous entry's first
						// element: prevTop 200 and height 30 give y=170.
						if (prevTop != -1 && first.index - 1 == dataEl.index)
							main_y = prevTop - mainSize.height;

						first.setBounds(new Rect2(mainSize.x, main_y, mainSize.width, mainSize.height));
						layout.startStack(first);
						layout.addElement(first);

						dataEl = first;
						ChartElement otherEl = dataEl;

						int count = entry.elements.size();

						for (int i = 1; i < count; i++)
						{
							CategoryValueElement other = (CategoryValueElement)entry.elements.get(i);
							Rect2 otherSize = other.bounds;

							double other_y = otherSize.y;
							if (prevTop != -1 && main_y == prevTop - mainSize.height)
								other_y = prevTop - otherSize.height;

							double use_x;

							// This mirrors the vertical case: clipped elements extend to the right
							// of the latest clipped one, and unclipped ones extend to the left of
							// the latest unclipped one.
							if (other.clipped)
							{
								use_x = dataEl.bounds.right();
								dataEl = other;
							}
							else
							{
								use_x = otherEl.bounds.x - otherSize.width;
								otherEl = other;
							}

							other.setBounds(new Rect2(use_x, other_y, otherSize.width, otherSize.height));
							layout.addElement(other);
						}

						// prevTop keeps the top edge of this entry's first element for the next
						// entry, or -1 if that element is dirty.
						prevTop = first.dirty ? -1 : first.bounds.y;
					}
				}
			}

			// Arranging runs only after all stacks in the state have been repositioned.
			for (DataElement element : state.elements)
				element.arrange();
		}
	}

	@Override
	public Iterable<String> getWarnings()
	{
		ArrayList<String> result = new ArrayList<String>();

		if (horizontalAxes.size() == 0)
			result.add("NoHorizontalAxis");

		if (verticalAxes.size() == 0)
			result.add("NoVerticalAxis");

		// Returning early means NoData is never reported alongside NoSeries.
		if (rootSeries.children.size() == 0)
		{
			result.add("NoSeries");
			return result;
		}

		boolean isEmpty = true;
		for (DataElement child : rootSeries.children)
		{
			// Every child is cast to StackElement; NoData is reported only if all of them are
			// empty.
			if (((StackElement)child).elements.size() > 0)
			{
				isEmpty = false;
				break;
			}
		}

		if (isEmpty)
			result.add("NoData");

		return result;
	}

	// Axes placed on one side of the plot, with their combined size and largest padding
	public class Slot
	{
		public Quad insets;
		public double totalWidth;
		public double totalHeight;
	
		public List<Axis> items;
	
		public Slot(List<Axis> _items)
		{
			items = _items;
			insets = new Quad();
			// NaN marks a slot that has not been laid out; Math.max in computePlotArea would carry
			// it through.
			totalWidth = totalHeight = Double.NaN;
		}
	
		public boolean isEmpty()
		{
			return items.size() == 0;
		}
	
		/**
		 * Both totals add up every axis and the caller reads the side that matters. Insets are
		 * never reset, so across calls they keep the largest padding seen so far.
		 */
		public void layout(Size area)
		{
			totalWidth = totalHeight = 0;
			for (Axis axis : items)
			{
				// Bounds must be updated before origin is read.
				axis.updateBounds(area);
				
				totalWidth += axis.origin.width;
				totalHeight += axis.origin.height;
	
				insets.first = Math.max(insets.first, axis.getPadding().first);
				insets.second = Math.max(insets.second, axis.getPadding().second);
				insets.third = Math.max(insets.third, axis.getPadding().third);
				insets.fourth = Math.max(insets.fourth, axis.getPadding().fourth);
			}
		}
	}
}
