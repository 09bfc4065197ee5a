/*
 * Holds a start angle and a sweep angle, each checked by the constructor to lie in the closed
 * range [0, 360], and treats two ranges as equal when both values match exactly.
 */
package app.chart.layout;

public class AngleRange
{
	public double startAngle;
	public double sweepAngle;

	public AngleRange(double startAngle, double sweepAngle)
	{
		if (startAngle < 0 || startAngle > 360)
			throw new IllegalArgumentException(startAngle + " is not a valid value for startAngle in AngleRange. Please provide a value from the [0, 360] interval.");

		this.startAngle = startAngle;

		if (sweepAngle < 0 || sweepAngle > 360)
			throw new IllegalArgumentException(sweepAngle + " is not a valid value for sweepAngle in AngleRange. Please provide a value from the [0, 360] interval.");

		this.sweepAngle = sweepAngle;
	}

	@Override
	public boolean equals(Object o)
	{
		if ((o instanceof AngleRange) == false)
			return false;

		AngleRange rhs = (AngleRange)o;
		// Doubles are compared with ==, so 10.0 and 10.000001 count as different ranges.
		return rhs == this || (rhs.startAngle == startAngle && rhs.sweepAngle == sweepAngle);
	}
}
