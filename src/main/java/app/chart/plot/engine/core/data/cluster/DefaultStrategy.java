package app.chart.plot.engine.core.data.cluster;

import chart.axis.Axis;
import chart.axis.option.AxisHolder;

/**
 * For a category axis in second place, the values lie on the series' first axis.
 */
public class DefaultStrategy extends ClusterStrategy {
    public DefaultStrategy(ClusterState state) {
        super(state);
    }

    @Override
    public Axis resolveAxis(AxisHolder holder) {
        return holder.getFirstAxis();
    }
}
