package app.chart.plot.engine.core.data.cluster;

import app.chart.plot.DataElement;
import chart.axis.Axis;

import java.util.ArrayList;

/**
 * Series of one class combined the same way on one axis, with their values grouped by category.
 */
public class ClusterGroup {
    public Class<?> elementClass;
    public GroupType groupType;
    public int index;
    public Axis axis;
    public Axis keyAxis;
    public final ArrayList<DataElement> elements = new ArrayList<DataElement>();
    public final ArrayList<ValueGroup> valueGroups = new ArrayList<ValueGroup>();

    public ClusterGroup(Class<?> elementClass, GroupType groupType, int index, Axis axis, Axis keyAxis) {
        this.elementClass = elementClass;
        this.groupType = groupType;
        this.index = index;
        this.axis = axis;
        this.keyAxis = keyAxis;
    }
}
