/*
 * Lays out a cartesian plot in three stages. First, it groups series by the axes they use and
 * builds cached cluster and stack state for category-marker axes. Next, it lets each axis size
 * itself from that state. Finally, it places the axes on the four sides of the plot area,
 * recomputing the area until no axis changes size. Cluster states live in clusterStates across
 * passes and are rebuilt only after refreshSeries clears them with bit 1. Layout casts this to
 * CartesianPlot and each root-series child to StackElement and AxisHolder, so both must hold.
 */
package app.chart.layout;

import app.observable.geom.Rect2;
import app.observable.geom.Size;
import chart.axis.Axis;
import chart.axis.AxisOrder;
import chart.axis.StackInfo;
import chart.axis.category.AxisMarker;
import chart.axis.category.CategoryTick;
import chart.axis.option.AxisEdge;
import chart.axis.option.AxisHolder;
import chart.axis.option.AxisSide;
import app.chart.plot.DataElement;
import app.chart.plot.StackElement;
import app.chart.plot.engine.core.data.cluster.ClusterGroup;
import app.chart.plot.engine.core.data.cluster.ClusterState;
import app.chart.plot.engine.core.data.cluster.DefaultStrategy;
import app.chart.plot.engine.core.data.cluster.FirstStrategy;
import app.chart.plot.engine.core.data.cluster.GroupEntry;
import app.chart.plot.engine.core.data.cluster.GroupType;
import app.chart.plot.engine.core.data.cluster.StackableElement;
import app.chart.plot.engine.core.data.cluster.ValueGroup;
import app.chart.element.CategoryElement;
import app.chart.element.ChartElement;
import app.chart.model.ChartNode;
import app.chart.model.FilterResult;
import app.chart.plot.engine.core.overlay.layer.OverlayLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;


public abstract class PlotLayout extends DataPlot {

	public final ArrayList<Axis> horizontalAxes = new ArrayList<Axis>();
	public final ArrayList<Axis> verticalAxes = new ArrayList<Axis>();
	/**
	 * One state per marker axis, keyed by the axis, reused by later layout passes until
	 * refreshSeries drops them.
	 */
	public final Hashtable<Axis, ClusterState> clusterStates = new Hashtable<Axis, ClusterState>();
	/**
	 * If no series laid out the primary or secondary axis during layout, it is laid out at the end
	 * with no elements.
	 */
	public Axis primaryAxis;
	public Axis secondaryAxis;
	public final ArrayList<OverlayLayer> overlays = new ArrayList<OverlayLayer>();

	@Override
	public FilterResult accept(ChartNode element) {
		if (element == rootSeries || element == null || element instanceof OverlayLayer) {
			return FilterResult.ACCEPT;
		}
		if (element instanceof Axis && (horizontalAxes.contains(element) || verticalAxes.contains(element)))
			return FilterResult.ACCEPT;
		if (element == rootSeries) {
			return FilterResult.ACCEPT;
		} else {
			return FilterResult.REFUSE;
		}
	}

	@Override
	public Rect2 layout(Rect2 bounds) {
		// Counts nested layout calls; it is decremented at the end only while it is positive.
		depth++;
		for (DataElement child : rootSeries.children) {
			StackElement stackElement = (StackElement) child;
			if (stackElement.stacked) {
				if (stackElement.getStackGroup() != null) {
					stackElement.resetStack();
				}
			}
		}
		// Each series is filed twice, under its first and its second axis, with AxisMarker axes in
		// markerGroups and the rest in groups. Insertion order fixes the axis layout order below.
		// For example, S1 on (C, V1) and S2 on (C, V2) give markerGroups {C: [S1, S2]} and groups
		// {V1: [S1], V2: [S2]}.
		LinkedHashMap<Axis, ArrayList<DataElement>> markerGroups = new LinkedHashMap<Axis, ArrayList<DataElement>>();
		LinkedHashMap<Axis, ArrayList<DataElement>> groups = new LinkedHashMap<Axis, ArrayList<DataElement>>();
		for (DataElement child : rootSeries.children) {
			AxisHolder holder = ((AxisHolder) child);
			Axis pa = holder.getFirstAxis();
			Axis sa = holder.getSecondAxis();

			// group by primary axis
			if (pa instanceof AxisMarker) {
				ArrayList<DataElement> group;
				if (!markerGroups.containsKey(pa)) {
					group = new ArrayList<DataElement>();
					markerGroups.put(pa, group);
				} else
					group = markerGroups.get(pa);
				group.add(child);
			} else {
				ArrayList<DataElement> group;
				if (!groups.containsKey(pa)) {
					group = new ArrayList<DataElement>();
					groups.put(pa, group);
				} else
					group = groups.get(pa);
				group.add(child);

			}
			if (sa instanceof AxisMarker) {
				ArrayList<DataElement> group;
				if (!markerGroups.containsKey(sa)) {
					group = new ArrayList<DataElement>();
					markerGroups.put(sa, group);
				} else
					group = markerGroups.get(sa);
				group.add(child);
			} else {
				ArrayList<DataElement> group;
				if (!groups.containsKey(sa)) {
					group = new ArrayList<DataElement>();
					groups.put(sa, group);
				} else
					group = groups.get(sa);
				group.add(child);
			}
		}
		for (Axis pa1 : markerGroups.keySet()) {
			ArrayList<DataElement> elements = markerGroups.get(pa1);
			ClusterState state;
			if (!clusterStates.containsKey(pa1)) {
				state = new ClusterState();
				clusterStates.put(pa1, state);
			} else {
				state = clusterStates.get(pa1);
			}
			// The strategy chosen by axis order decides, through resolveAxis, which of an
			// element's axes acts as its key axis.
			if (!state.ready) {
				state.axis = pa1;
				if (pa1.order == AxisOrder.FIRST) {
					state.strategy = new FirstStrategy(state);
				} else {
					state.strategy = new DefaultStrategy(state);
				}
				for (DataElement element : elements) {
					state.elements.add(element);
					Axis axis = state.strategy.resolveAxis((AxisHolder) element);
					if (!state.axes.contains(axis))
						state.axes.add(axis);
					StackableElement stack = (element instanceof StackableElement) ? (StackableElement) element : null;

					// A matching group needs the same concrete class and group type. CLUSTER
					// groups match on that alone, while STACK and STACK_100 also need the
					// identical key axis. Any other group type never matches, so it always gets a
					// new group. When the loop ends without a match, the new group's index is the
					// current group count.
					if (stack != null && stack.getGroupType() != GroupType.NONE) {
						Class<?> elementClass = stack.getClass();
						GroupType groupType = stack.getGroupType();
						Axis keyAxis = state.strategy.resolveAxis((AxisHolder) stack);
						ClusterGroup group;
						search: {
							for (ClusterGroup group2 : state.groups) {
								group = group2;
								if (!group.elementClass.equals(elementClass))
									continue;
								if (group.groupType == groupType) {
									if (groupType == GroupType.CLUSTER)
										break search;
									if (groupType == GroupType.STACK || groupType == GroupType.STACK_100) {
										if (group.keyAxis == keyAxis)
											break search;
									}
								}
							}
							group = new ClusterGroup(elementClass, groupType, state.groups.size(), state.axis, keyAxis);
							state.groups.add(group);
						}
						group.elements.add(element);
						state.stacked = true;
					} else {
						state.ungrouped.add(element);
					}
				}
				// Collects, per group, one ValueGroup per category key. It also tracks running
				// minimum and maximum totals per key axis, shared by all groups on this axis.
				if (state.stacked) {
					for (ClusterGroup group : state.groups) {
						// This map is per group, so the same category in two groups yields two
						// separate ValueGroups.
						HashMap<Object, ValueGroup> valueGroups = new HashMap<Object, ValueGroup>(8);
						for (DataElement element : group.elements) {
							Axis keyAxis = state.strategy.resolveAxis((AxisHolder) element);
							if (!state.minValues.containsKey(keyAxis)) {
								state.minValues.put(keyAxis, Double.POSITIVE_INFINITY);
								state.maxValues.put(keyAxis, Double.NEGATIVE_INFINITY);
							}
							double min = state.minValues.get(keyAxis), max = state.maxValues.get(keyAxis);
							for (ChartElement celement : (List<ChartElement>) element.getElements()) {
								// The axis maps each data point to its category key; points with a
								// null key are left out of every group.
								Object keyValue = state.axis.acceptChild(celement);
								if (keyValue == null)
									continue;
								ValueGroup valueGroup;
								if (!valueGroups.containsKey(keyValue)) {
									valueGroup = new ValueGroup();
									valueGroups.put(keyValue, valueGroup);
									group.valueGroups.add(valueGroup);
								} else
									valueGroup = valueGroups.get(keyValue);

								StackableElement stack = (StackableElement) element;
								// clusters always get a new entry, stacks share the entry with an equal key
								GroupEntry entry = null;
								// Stack points with equal stack keys (null matching null) share
								// one entry and sum into it; each cluster point gets its own
								// entry.
								if (stack.getGroupType() != GroupType.CLUSTER) {
									Object stackKey = stack.getStackKey();
									for (GroupEntry candidate : valueGroup.entries) {
										Object candidateKey = candidate.key;
										if (candidateKey == stackKey || candidateKey != null && candidateKey.equals(stackKey)) {
											entry = candidate;
											break;
										}
									}
								}
								if (entry == null) {
									entry = new GroupEntry();
									entry.key = stack.getStackKey();
									valueGroup.entries.add(entry);
								}
								entry.elements.add(celement);
								Axis.Extent ext = keyAxis.computeExtent(celement);
								// Enabled extents add to the positive total, the rest to the
								// negative one. The bounds follow the running totals: amounts 3
								// then 4 on one stack key give positive 3, then 7, so max reaches
								// 7.
								if (ext.enabled)
									entry.positive += ext.amount;
								else
									entry.negative += ext.amount;
								min = Math.min(min, entry.negative);
								max = Math.max(max, entry.positive);
							}
							state.minValues.put(keyAxis, min);
							state.maxValues.put(keyAxis, max);
						}
					}
				}
				// Marks the state built so later passes skip the grouping until the state is
				// cleared.
				state.ready = true;
			}
			// Marker axes are laid out before value axes, so the StackInfo of a value axis already
			// sees every cluster state built above.
			layoutAxis(pa1, markerGroups.get(pa1));
		}
		for (Axis pa1 : groups.keySet()) {
			layoutAxis(pa1, groups.get(pa1));
		}
		if (!(secondaryAxis == null || secondaryAxis.laidOut))
			layoutAxis(secondaryAxis, null);
		if (!(primaryAxis == null || primaryAxis.laidOut))
			layoutAxis(primaryAxis, null);

		CartesianPlot owner = (CartesianPlot) this;
		Size area = new Size(bounds.width, bounds.height);
		ArrayList<Axis> left = new ArrayList<Axis>(), right = new ArrayList<Axis>();
		// Vertical axes aligned LEFT go to the left slot and all others to the right; horizontal
		// axes at BOTTOM go below and all others on top.
		for (Axis va : owner.verticalAxes) {
			if (va.getHorizontalAlignment() == AxisSide.LEFT)
				left.add(va);
			else
				right.add(va);

		}
		CartesianPlot.Slot leftSlot = owner.new Slot(left);
		CartesianPlot.Slot rightSlot = owner.new Slot(right);
		ArrayList<Axis> top = new ArrayList<Axis>(), bottom = new ArrayList<Axis>();
		for (Axis ha : owner.horizontalAxes) {
			if (ha.getVerticalLocation() == AxisEdge.BOTTOM)
				bottom.add(ha);
			else
				top.add(ha);
		}

		CartesianPlot.Slot bottomSlot = owner.new Slot(bottom);
		CartesianPlot.Slot topSlot = owner.new Slot(top);

		leftSlot.layout(area);
		topSlot.layout(area);
		rightSlot.layout(area);
		bottomSlot.layout(area);
		final CartesianPlot.Slot[] slots = { leftSlot, topSlot, rightSlot, bottomSlot };
		leftSlot = slots[0];
		topSlot = slots[1];
		rightSlot = slots[2];
		bottomSlot = slots[3];
		// The first plot area comes from the slots measured against the full bounds; the loop
		// below refines it.
		Rect2 availableRect = owner.computePlotArea(bounds, leftSlot, topSlot, rightSlot, bottomSlot);
		int i = 0;
		boolean complete;
		// place the axes around the plot area until none of them changes its size
		do {
			// After 11 passes this throws instead of looping further.
			if (i++ > 10) {
				throw new IllegalStateException("Entering endless loop");
			}
			// Each pass places a slot's axes outward from the plot-area edge, using each axis's
			// current origin size. When setBounds leaves a different width or height, the slot
			// total is adjusted by the difference and the plot area is recomputed. For example, a
			// left axis going from 40 to 48 wide grows totalWidth by 8 and forces another pass.
			complete = true;
			if (!leftSlot.isEmpty()) {
				// The first left axis sits flush against the plot area, and each following one
				// sits further left, starting at the previous rectangle's x.
				double dx = availableRect.x;
				for (Axis axis : leftSlot.items) {
					Rect2 r = new Rect2(dx - axis.origin.width, availableRect.y, axis.origin.width, availableRect.height);
					dx = r.x;
					Size last = axis.origin;
					axis.setBounds(r);
					if (axis.origin.width != last.width) {
						complete = false;
						leftSlot.totalWidth = axis.origin.width - last.width + leftSlot.totalWidth;
					}
				}
			}
			if (!topSlot.isEmpty()) {
				// Top axes stack upward from the plot area's top edge in list order.
				double dy = availableRect.y;
				for (Axis axis : topSlot.items) {
					Rect2 r = new Rect2(availableRect.x, dy - axis.origin.height, availableRect.width,
							axis.origin.height);
					dy = r.y;
					Size last = axis.origin;
					axis.setBounds(r);
					if (axis.origin.height != last.height) {
						complete = false;
						topSlot.totalHeight = axis.origin.height - last.height + topSlot.totalHeight;
					}
				}
			}
			if (!rightSlot.isEmpty()) {
				// Right axes stack rightward from the plot area's right edge.
				double dx = availableRect.right();
				for (Axis axis : rightSlot.items) {
					Rect2 r = new Rect2(dx, availableRect.y, axis.origin.width, availableRect.height);
					dx = r.right();
					Size last = axis.origin;
					axis.setBounds(r);
					if (axis.origin.width != last.width) {
						complete = false;
						rightSlot.totalWidth = axis.origin.width - last.width + rightSlot.totalWidth;
					}
				}
			}
			if (!bottomSlot.isEmpty()) {
				// Bottom axes stack downward from the plot area's bottom edge.
				double dy = availableRect.bottom();
				for (Axis axis : bottomSlot.items) {
					Rect2 r = new Rect2(availableRect.x, dy, availableRect.width, axis.origin.height);
					dy = r.bottom();
					Size last = axis.origin;
					axis.setBounds(r);
					if (axis.origin.height != r.height) {
						complete = false;
						bottomSlot.totalHeight = axis.origin.height - last.height + bottomSlot.totalHeight;
					}
				}
			}
			if (!complete)
				availableRect = owner.computePlotArea(bounds, leftSlot, topSlot, rightSlot, bottomSlot);
		} while (!complete);
		// The root series, arrangement and layout update all use the final plot area, not the
		// original bounds.
		rootSeries.layoutSelf(availableRect);
		arrange();
		updateLayout();
		// When zoomed in either direction, each axis's layout strategy is handed the renderer's
		// plot-area clip.
		if (renderer.getZoomWidth() > 1 || renderer.getZoomHeight() > 1) {
			Rect2 clip = renderer.getPlotAreaClip();
			for (Axis axis : horizontalAxes) {
				axis.layoutStrategy.applyBounds(clip);
			}
			for (Axis axis : verticalAxes) {
				axis.layoutStrategy.applyBounds(clip);
			}

		}
		for (OverlayLayer o : overlays)
			o.layoutOverlay(availableRect);
		if (depth != 0)
			depth--;
		return bounds;
	}

	@Override
	public void refreshSeries(int what) {
		// Flag bits select the work. Bit 1 resets every axis and drops the cluster states so the
		// next layout rebuilds them, and bit 2 invalidates axis labels. Bit 0x10 clears overlay
		// caches and bit 0x20 refreshes overlays. For example, a value of 3 does both of the first
		// two before the base class handles the flags.
		if ((what & 1) == 1) {
			for (Axis axis : horizontalAxes) {
				axis.reset();
			}
			for (Axis axis : verticalAxes) {
				axis.reset();
			}
			clusterStates.clear();
		}
		if ((what & 2) == 2) {
			for (Axis axis : horizontalAxes) {
				axis.invalidateLabels();
			}
			for (Axis axis : verticalAxes) {
				axis.invalidateLabels();
			}
		}
		if ((what & 8) == 8) {

		}
		if ((what & 0x10) == 0x10) {
			for (OverlayLayer overlay : overlays) {
				overlay.clearCache();
			}
		}
		if ((what & 0x20) == 0x20) {
			for (OverlayLayer overlay : overlays) {
				overlay.refreshOverlay();
			}
		}
		super.refreshSeries(what);
	}

	@Override
	public boolean isReady() {
		// A plot with no horizontal or no vertical axis is never ready.
		return super.isReady() && horizontalAxes.size() > 0 && verticalAxes.size() > 0;
	}

	@Override
	public void redraw() {
		for (Axis axis : horizontalAxes) {
			axis.layoutDone = false;
		}
		for (Axis axis : verticalAxes) {
			axis.layoutDone = false;
		}
		markLayoutDirty();
	}

	@Override
	public void invalidate() {
		for (Axis axis : horizontalAxes) {
			axis.invalidate();
		}
		for (Axis axis : verticalAxes) {
			axis.invalidate();
		}
		markLayoutDirty();
	}

	public final void layoutAxis(Axis axis, ArrayList<DataElement> elements) {

		// StackInfo always sees every cluster state, not just this axis's. updateStack runs only
		// while laidOut is false, and applyStack only while needsRefresh is false. Both flags are
		// then set, so a second call for the same axis in one pass changes nothing.
		StackInfo stackInfo = new StackInfo(axis, elements, clusterStates.values());
		if (!axis.laidOut) {
			axis.updateStack(stackInfo);
			axis.laidOut = true;
		}
		boolean refreshed = axis.needsRefresh;
		if (!refreshed) {
			axis.applyStack(stackInfo);
			axis.needsRefresh = true;
		}
		// spread the category slots over the clustered and stacked elements
		if (axis instanceof AxisMarker && !refreshed) {
			if (clusterStates.containsKey(axis)) {
				ClusterState cs = clusterStates.get(axis);
				int ctotal = cs.groups.size();
				for (ClusterGroup group : cs.groups) {
					// Groups whose first series has a null value are not positioned.
					Object keyName = group.elements.size() > 0 ? group.elements.get(0).getValue() : null;
					if (keyName == null)
						continue;
					for (ValueGroup valueGroup : group.valueGroups) {
						// The first point of the first entry supplies the category's offset and
						// width before the per-point ticks are overwritten.
						CategoryElement element = (CategoryElement) valueGroup.entries.get(0).elements.get(0);
						CategoryTick dataSource = element.dataSource;
						if (dataSource == null)
							continue;
						int nelems = group.groupType == GroupType.CLUSTER ? group.elements.size()
								: valueGroup.entries.size();
						double slotWidth = (dataSource.width / (double) ctotal);
						double x = dataSource.offset + group.index * slotWidth;
						double width = slotWidth / nelems;
						for (GroupEntry entry : valueGroup.entries) {
							for (ChartElement elem : entry.elements) {
								int clusterIndex = group.groupType == GroupType.CLUSTER
										? group.elements.indexOf(elem.parent) : 0;
								CategoryTick cdataSource = ((CategoryElement) elem).dataSource;
								if (cdataSource != null) {
									cdataSource.offset = x + clusterIndex * width;
									cdataSource.width = width;
								}
							}
						}
					}
				}
			}
		}
	}

}
