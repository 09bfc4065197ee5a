package app.chart.plot.engine.core.data.cluster;

import app.chart.plot.DataElement;
import chart.axis.Axis;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grouping of the series of one category axis, built once per layout pass of that axis.
 */
public class ClusterState {
    public boolean ready;
    public Axis axis;
    public ClusterStrategy strategy;
    public final ArrayList<Axis> axes = new ArrayList<Axis>();
    public final ArrayList<ClusterGroup> groups = new ArrayList<ClusterGroup>();
    public boolean stacked;
    public final ArrayList<DataElement> ungrouped = new ArrayList<DataElement>();
    public final ArrayList<DataElement> elements = new ArrayList<DataElement>();
    public final HashMap<Axis, Double> minValues = new HashMap<Axis, Double>();
    public final HashMap<Axis, Double> maxValues = new HashMap<Axis, Double>();
}
