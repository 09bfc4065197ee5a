package app.chart.plot.engine.core.data.cluster;

/**
 * How series sharing an axis are combined: side by side (CLUSTER), on top of each other (STACK),
 * or stacked as shares of 100% (STACK_100).
 */
public enum GroupType {
    NONE, CLUSTER, STACK, STACK_100
}
