/*
 * Holds a mutable pair of comparable bounds, compared by value, with a clone that copies the pair
 * into a new Range.
 */
package app.chart.util;

public class Range< T extends Comparable< T > > {
	public T min, max;
		
	public Range() {
	};
		
	public Range(T min, T max) {
		this.min = min;
		this.max = max;
	};
		
	@Override
	public boolean equals(Object other) {
		// Both bounds of this range must be non-null here, because equals is called directly on
		// min and max.
		return other instanceof Range && min.equals(((Range<?>)other).min) && max.equals(((Range<?>)other).max);
	}
		
	@Override
	public Range< T > clone() {
		return new Range< T >(min, max);
	}
}
