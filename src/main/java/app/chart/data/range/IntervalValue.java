package app.chart.data.range;

/**
 * Value of an interval point: low and high.
 */
public class IntervalValue {
    public double low, high;
}
