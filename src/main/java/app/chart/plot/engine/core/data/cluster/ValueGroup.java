package app.chart.plot.engine.core.data.cluster;

import java.util.ArrayList;

/**
 * The entries of one category within a cluster group.
 */
public class ValueGroup {
    public final ArrayList<GroupEntry> entries = new ArrayList<GroupEntry>();
}
