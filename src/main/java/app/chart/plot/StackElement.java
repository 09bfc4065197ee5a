package app.chart.plot;

import app.chart.attribute.AttributeRegistry;
import app.chart.element.CategoryValueElement;
import app.chart.element.ChartElement;
import app.chart.element.ElementList;
import app.chart.layout.PlotLayout;
import app.chart.model.event.AttributeChange;
import app.chart.plot.engine.core.data.cluster.ClusterGroup;
import app.chart.plot.engine.core.data.cluster.ClusterState;
import app.chart.plot.engine.core.data.cluster.GroupType;
import app.chart.plot.engine.core.data.cluster.StackableElement;
import app.chart.util.LinearPoint;
import app.observable.geom.Rect2;
import chart.axis.Axis;
import chart.axis.AxisOrder;
import chart.axis.category.CategoryTick;
import chart.axis.option.AxisHolder;
import chart.axis.option.Orientation;

import java.util.List;

/**
 * Model of a categorical series on two axes (first = horizontal, second = vertical) that may be
 * combined with others under GROUP_TYPE_KEY. layout turns each element's category slot and value
 * span into its bounds in the plot area.
 */
public class StackElement<T extends ChartElement> extends DataElement implements StackableElement, AxisHolder {

    public static final int GROUP_TYPE_KEY = AttributeRegistry.register(StackElement.class, "CombineMode");

    public static final int STACK_KEY = AttributeRegistry.register(StackElement.class, "StackGroupKey");

    public ElementList<T> elements = new ElementList<T>(this);

    public boolean stacked;

    public Axis firstAxis;

    public Axis secondAxis;

    @Override
    public void onAttributeChanged(AttributeChange change) {
        if (change.key == GROUP_TYPE_KEY)
            stacked = change.value == GroupType.STACK || change.value == GroupType.STACK_100;
        super.onAttributeChanged(change);
    }

    @Override
    public GroupType getGroupType() {
        return getProperty(GROUP_TYPE_KEY, GroupType.NONE);
    }

    @Override
    public Object getStackKey() {
        return getAttribute(STACK_KEY);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ChartElement> getElements() {
        return (List<ChartElement>) (List<?>) elements;
    }

    public ClusterGroup getStackGroup() {
        if (!(plot instanceof PlotLayout))
            return null;
        for (ClusterState state : ((PlotLayout) plot).clusterStates.values())
            for (ClusterGroup group : state.groups)
                if (group.elements.contains(this))
                    return group;
        return null;
    }

    /**
     * Drops the plot's groupings, so the next layout sums the stacks afresh.
     */
    public void resetStack() {
        ((PlotLayout) plot).clusterStates.clear();
    }

    @Override
    public Rect2 layout(Rect2 area) {
        bounds = area;
        boolean horizontal = getProperty(Axis.PLOT_DIRECTION, Orientation.VERTICAL) == Orientation.HORIZONTAL;
        for (T element : elements) {
            if (!(element instanceof CategoryValueElement))
                continue;
            CategoryValueElement e = (CategoryValueElement) element;
            CategoryTick slot = e.dataSource;
            if (slot == null || !(e.category instanceof LinearPoint)) {
                e.bounds = Rect2.zero();
                continue;
            }
            LinearPoint point = (LinearPoint) e.category;
            double from = Math.min(point.startPosition, point.fraction);
            double to = Math.max(point.startPosition, point.fraction);
            if (horizontal)
                e.bounds = new Rect2(area.x + from * area.width, area.bottom() - (slot.offset + slot.width) * area.height,
                        (to - from) * area.width, slot.width * area.height);
            else
                e.bounds = new Rect2(area.x + slot.offset * area.width, area.bottom() - to * area.height,
                        slot.width * area.width, (to - from) * area.height);
        }
        return area;
    }

    @Override
    public Axis getFirstAxis() {
        return firstAxis;
    }

    @Override
    public Axis getSecondAxis() {
        return secondAxis;
    }

    @Override
    public Axis getAxis() {
        return firstAxis;
    }

    @Override
    public void setAxis(Axis axis) {
        firstAxis = axis;
    }

    @Override
    public void setAxis(Axis axis, AxisOrder order) {
        if (order == AxisOrder.FIRST)
            firstAxis = axis;
        else
            secondAxis = axis;
    }

    @Override
    public Axis getOwner() {
        return firstAxis;
    }
}
