package app.chart.util;

import chart.axis.option.AxisComponent;

/**
 * Represents a data point on a scale-based axis.
 */
public abstract class ScaledPoint extends AxisComponent {
	/**
	 * Assuming the scale range is always between 0.0 and 1.0
	 */
	public double startPosition;
	/**
	 * A fraction of the scale like startPosition. NumericAxis sets it to the zero position.
	 */
	public double endPosition;
}
