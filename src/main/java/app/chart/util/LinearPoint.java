package app.chart.util;

/**
 * A data point on a scale-based axis which represents a single numeric value.
 */
public class LinearPoint extends ScaledPoint {

	/**
	 * Fraction of the scale length that corresponds to the value of this point.
	 */
	public double fraction;
}
