/*
 * Gathers, for one axis and a list of data elements, the stacking information from the clusters
 * that cover that axis. For each such cluster, it records every series group holding one of the
 * elements, sets hasStack or hasStack100 from those groups' types, and collects the elements the
 * cluster leaves ungrouped. It also widens minValue and maxValue over the clusters that carry
 * values for the axis.
 */
package chart.axis;

import chart.axis.category.AxisMarker;
import app.chart.plot.DataElement;
import app.chart.plot.engine.core.data.cluster.ClusterGroup;
import app.chart.plot.engine.core.data.cluster.ClusterState;
import app.chart.plot.engine.core.data.cluster.GroupType;

import java.util.ArrayList;

public class StackInfo {
    public ArrayList<DataElement> ticks;
    public ArrayList<ClusterGroup> stackSeries;
    public ArrayList<DataElement> baseTicks;
    public double minValue;
    public double maxValue;
    public boolean hasStack = false;
    public boolean hasStack100 = false;

    public StackInfo(Axis axis, ArrayList<DataElement> elms, Iterable<ClusterState> clusters) {
        ticks = elms;
        // For an AxisMarker, only ticks is set; stackSeries and baseTicks stay null and the bounds
        // stay 0.
        if (axis instanceof AxisMarker)
            return;
        stackSeries = new ArrayList<>();
        baseTicks = new ArrayList<>();
        // If no matching cluster has values for the axis, the bounds stay at +infinity and
        // -infinity.
        minValue = Double.POSITIVE_INFINITY;
        maxValue = Double.NEGATIVE_INFINITY;
        for (ClusterState group : clusters) {
            if (group.axes.contains(axis)) {
                for(DataElement elm:elms) {
                    for(ClusterGroup seriesGroup:group.groups) {
                        if(seriesGroup.elements.contains(elm)) {
                            // A group is added once per element it contains, so it can appear
                            // several times.
                            stackSeries.add(seriesGroup);
                            hasStack |= seriesGroup.groupType == GroupType.STACK;
                            hasStack100 |= seriesGroup.groupType == GroupType.STACK_100;
                        }
                    }
                    if(group.ungrouped.contains(elm)) {
                        baseTicks.add(elm);
                    }
                }
                if(group.minValues.containsKey(axis)) {
                    minValue = Math.min(group.minValues.get(axis), minValue);
                    maxValue = Math.max(group.maxValues.get(axis), maxValue);
                }
            }
        }
    }
}
