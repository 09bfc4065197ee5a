package app.chart.data;

/**
 * Value of a range point: high, low, open and close.
 */
public class RangeValue {
    public double high, low, open, close;
}
