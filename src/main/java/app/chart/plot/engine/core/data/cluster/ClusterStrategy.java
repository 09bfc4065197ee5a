package app.chart.plot.engine.core.data.cluster;

import chart.axis.Axis;
import chart.axis.option.AxisHolder;

/**
 * Picks the value axis of a series for the cluster state of a category axis.
 */
public abstract class ClusterStrategy {
    public ClusterState state;

    public ClusterStrategy(ClusterState state) {
        this.state = state;
    }

    public abstract Axis resolveAxis(AxisHolder holder);
}
