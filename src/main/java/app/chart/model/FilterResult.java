package app.chart.model;

/**
 * Answer of a container asked whether a node may join its children.
 */
public enum FilterResult {
    ACCEPT, REFUSE
}
