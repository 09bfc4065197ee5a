package app.chart.plot.engine.core.data.cluster;

import chart.axis.Axis;
import chart.axis.option.AxisHolder;

/**
 * For a category axis in first place, the values lie on the series' second axis.
 */
public class FirstStrategy extends ClusterStrategy {
    public FirstStrategy(ClusterState state) {
        super(state);
    }

    @Override
    public Axis resolveAxis(AxisHolder holder) {
        return holder.getSecondAxis();
    }
}
