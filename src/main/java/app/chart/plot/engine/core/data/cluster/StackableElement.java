package app.chart.plot.engine.core.data.cluster;

/**
 * Series that can be combined with others of its class.
 */
public interface StackableElement {
    GroupType getGroupType();

    Object getStackKey();
}
