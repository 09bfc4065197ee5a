package app.chart.util;

/**
 * A data point on a scale-based axis which represents an interval value
 * with a low and a high end.
 */
public class BoxPoint extends ScaledPoint {
	
}
