package app.chart.util;

/**
 * A data point on a scale-based axis which represents a range of values from
 * min to max.
 */
public class RangePoint extends ScaledPoint {
}
