package app.chart.util;

import app.observable.list.BinaryFunction;
import app.chart.element.ChartElement;
import app.util.RectUtils;
import app.chart.plot.DataElement;
import app.chart.data.RangeValue;
import app.chart.data.range.IntervalValue;
import app.chart.plot.engine.core.data.cluster.ClusterGroup;
import app.chart.plot.engine.core.data.cluster.GroupEntry;
import app.chart.plot.engine.core.data.cluster.ValueGroup;
import chart.axis.Axis;
import chart.axis.StackInfo;
import chart.axis.Tick;
import app.chart.model.event.AttributeChange;
import app.chart.attribute.AttributeRegistry;

import java.util.Iterator;

/**
 * Represents a quantitative axis with a numeric data range.
 */
public abstract class NumericAxis extends Axis implements ChartMarker {

	/**
	 * Property key to set the minimum fixed value of the axis scale.
	 * The property value is numeric.
	 * <p>
	 * The property value is allowed to be null.
	 */
	public static final int minimumKey = AttributeRegistry.register(NumericAxis.class, "Minimum", 63);

	/**
	 * Property key to set the maximum fixed value of the axis scale.
	 * The property value is numeric.
	 * <p>
	 * The property value is allowed to be null.
	 */
	public static final int maximumKey = AttributeRegistry.register(NumericAxis.class, "Maximum", 63);

	/**
	 * Property key to set the major step. It allows to override the built-in algorithm
	 * used for automatic determining the step between axis tick marks. 
	 * The property value is numeric.
	 * <p>
	 * The property value is allowed to be null.
	 */
	public static final int majorStepKey = AttributeRegistry.register(NumericAxis.class, "MajorStep", 63);

	/**
	 * Property key to set the direction(s) the scale may be extended to have
	 * the ticks corresponding to the rounded labels.
	 * The property value is of the <tt>Integer</tt> type.
	 * <p>
	 * Bit 1 allows extending the maximum, bit 2 allows extending the minimum.
	 * Both are set by default.
	 */
	public static final int rangeExtendDirectionKey = AttributeRegistry.register(NumericAxis.class, "RangeExtendDirection", 63);

	/**
	 * Property key to set the approximate number of ticks to aim at. 
	 * The property value is of the <tt>Integer</tt> type, a null
	 * value causes using the default number of ticks. 
	 */
	public static final int desiredTickCountKey = AttributeRegistry.register(NumericAxis.class, "DesiredTickCount", 63);

	/**
	 * Range of values for the scaled axis
	 */
	public Range<Double> scaleRange;

	/**
	 * Range of values for the data
	 */
	public Range<Double> dataRange;

	/**
	 * Number of digits after comma in percentage labels
	 */
	public byte labelDecimals;

	public double tickStep;
	
	public double zeroPosition;
	
	public int desiredTickCount;
	
	public boolean percentage;
	
	public int rangeExtendDirection;
	
	/**
	 * Bits 1 and 2 are both set, so the scale may extend in both directions; scaleRange stays a
	 * placeholder until updateStack runs.
	 */
	public NumericAxis() {
		//Set default range extend flags
		rangeExtendDirection = 3;
		scaleRange = new Range<Double>(-1.0, -1.0);
		tickStep = 0.0;
		zeroPosition = 0.0;
		desiredTickCount = 0;
		percentage = false;
	}
	
	@Override
	public void onAttributeChanged( AttributeChange prop ) {
		// The value must be an Integer; a null here fails on unboxing.
		if ( prop.key == rangeExtendDirectionKey ) {
			rangeExtendDirection = (Integer) prop.value;
		} else if ( prop.key == desiredTickCountKey ) {
			Object tickCount = prop.value;
			// Zero means the default of 8 ticks used in updateStack.
			desiredTickCount = tickCount == null? 0 : ((Integer) tickCount).intValue();
		}
		
		super.onAttributeChanged(prop);
	}
	
	@Override
	public void invalidate() {
		this.layoutDone = false;
		
		if ( percentage ) {
			double scale = layoutStrategy.getScale();
			labelDecimals = 0;
			double tickStepPercent = roundToNiceStep(tickStep / scale);
			// Adds one decimal per factor of ten below 1%. For example, a step of 0.005 gives 0.5
			// and one decimal, and 0.0005 gives two decimals.
			for(double v = tickStepPercent*100; v < 1.0 && v > 0.0; v *= 10) {
				labelDecimals++;
			}
		}
	}
	
	@Override
	public Object formatLabel( Tick tick ) {
		String f = labelFormatString;
		double value = tick.value;
		// labelDecimals applies only to percentage labels. Percentage values are fractions, so
		// they are multiplied by 100, and "%%" prints a literal percent sign.
		if ( f == null || f.equals("")) {
			String fs = "%." + Byte.toString(labelDecimals) + "f"; 
			if ( percentage ) {
				value *= 100.0;
				f = fs + "%%";
			} else {
				f = "%.2f";
			}
		}
		
		return String.format(f, value);
	}

	@Override
	public Axis.Extent computeExtent( ChartElement element ) {
		Extent r = new Extent();

		//NIL element or interval value?
		if ( element.dirty || (element.getProperty(this) instanceof IntervalValue) ) {
			r.amount = 0.0;
		} else {
			Double a = (element.getProperty(this) == null) ? null : ((Number) element.getProperty(this)).doubleValue();
			a = (a == null) ? 0.0 : a;
			r.amount = a;
		}
		
		//The extent is enabled only if amount >= 0
		r.enabled = (r.amount >= 0.0);
		return r;
	}

	/**
	 * Require the axis object to compute data range of the specified series
	 * and required properties of the scale
	 * @param series data series that is used for computing the range
	 */
	@Override
	public void updateStack( StackInfo series ) {
		Range<Double> dr;

		if ( series.hasStack ) {
			//Begin with providing series minimum and maximum values
			//Then check if the data set contains items that require extending
			//the range over the stack
			dr = new Range<Double>();
			dr.min = series.minValue;
			dr.max = series.maxValue;
			Range<Double> sr = computeDataRange(series.baseTicks);
			// Widens the stack totals by the range of the base ticks.
			if (dr.min > sr.min) dr.min = sr.min;
			if (dr.max < sr.max) dr.max = sr.max;
		} else if ( series.hasStack100 ) {
			Double a;
			dr = new Range<Double>(Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY);
			//On the 100% stacked axis, the data does not affect range.
			//Need to process stack values only
			Iterator<ClusterGroup> itSs = series.stackSeries.iterator();
			ITER_SERIES:
			while (itSs.hasNext()) {
				Iterator<ValueGroup> itCl = itSs.next().valueGroups.iterator();
				while (itCl.hasNext()) {
					for (GroupEntry i : itCl.next().entries) {
						// Each entry adds its positive and negative shares of the total. For
						// example, +3 and -1 give 0.75 and -0.25. A one-sided entry spans 0..1 or
						// -1..0.
						if (i.positive != 0.0 || i.negative != 0.0) {
							if (i.positive == 0.0) {
								if (dr.max < 0.0) dr.max = 0.0;
								if (dr.min > -1.0) dr.min = -1.0;
							} else if (i.negative == 0.0) {
								if (dr.max < 1.0) dr.max = 1.0;
								if (dr.min > 0.0) dr.min = 0.0;
							} else {
								a = i.positive / ( i.positive - i.negative );
								if (a > dr.max) { dr.max = a; }
								a = i.negative / ( i.positive - i.negative );
								if (a < dr.min) { dr.min = a; }
							}
							// -1..1 is the widest possible range, so scanning stops once it is
							// reached.
							if (dr.min == -1.0 && dr.max == 1.0) { break ITER_SERIES; }
						}
					}
				}
			}
			
			//When no values are known, set the range to allow displaying the basic scale
			if (dr.min == Double.POSITIVE_INFINITY) { dr.min = 0.0;  }
			if (dr.max == Double.NEGATIVE_INFINITY) { dr.max = 0.0; }
		} else {
			dr = computeDataRange(series.ticks);
		}

		dataRange = dr;

		//Compute the values of scale range
		scaleRange = dr;
		
		Object minimumValue = getAttribute(minimumKey);
		if ( minimumValue != null ) {
			scaleRange.min = ((Number) unwrapValue(minimumValue)).doubleValue();
		}

		Object maximumValue = getAttribute(maximumKey);
		if ( maximumValue != null ) {
			scaleRange.max = ((Number) unwrapValue(maximumValue)).doubleValue();
		}

		// A fixed maximum below the minimum collapses the scale to zero length.
		scaleRange.max = Math.max(scaleRange.min, scaleRange.max);

		//Some properties require the scale to be rounded
		//That tends to make the scale values at ticks round
		double step;
		
		// Fixed ends are neither extended nor rounded to the step.
		boolean exactRequired = minimumValue != null;
		boolean exactFixed = maximumValue != null;
		Range<Double> range = scaleRange;
		
		double x, y;
		double minExtent, maxExtent;
		minExtent = range.min;
		maxExtent = range.max;
		boolean minExtend, maxExtend;
		
		// 100% stacked ranges are not extended, only rounded to the step.
		if ( !(series.hasStack100) ) {
			minExtend = (rangeExtendDirection & 2) == 2;
			maxExtend = (rangeExtendDirection & 1) == 1;

			//If no fixed minimum is set, allow extending the scale below the data
			if ( minExtend && !exactRequired ) {
				//Extend the range to 0, by half of its length, or by 5% of its length
				x = range.max - range.min;
				// For example, data 2..12 has length 10 > 2, so the minimum drops to 0. Data
				// 10..12 has length 2, below 2.00004, so the minimum becomes 9. A range crossing
				// zero, such as -10..10, extends by 5% to -11.
				if ( range.min >= 0.0 && range.max >= 0.0 ) {
					//For positive values we ought to allow extending to 0
					if ( x > 0.16667*range.max ) {
						minExtent = 0.0;
					} else {
						minExtent = range.min - x/2.0;
					}
				} else {
					minExtent = range.min + (range.min - range.max)*0.05;
				}
			}

			//If no fixed maximum is set, extend the range slightly
			if ( maxExtend && !exactFixed ) {
				x = range.max - range.min;			
				// For example, -12..-10 does not exceed 2.00004, so the maximum rises by half the
				// length to -9.
				if ( range.min <= 0.0 && range.max <= 0.0 ) {
					//When both min and max are negative, allow extending range up to 0
					if ( x > -range.min*0.16667 ) {
						maxExtent= 0.0;
					} else {
						maxExtent = range.max - (range.min - range.max)/2.0;
					}
				} else {
					//Extend the range by 5%
					maxExtent = range.max + x*0.05;
				}
			}
				
			range = new Range<Double>(minExtent, maxExtent);
		}
		
		Object stepObj = getAttribute( majorStepKey );
		// A step of 0 means no fixed step: the step is worked out below.
		if ( stepObj != null && ((Number) stepObj).doubleValue() == 0.0 ) {
			stepObj = null;
		}
		if ( stepObj != null ) {
			step = ((Number) stepObj).doubleValue();			
		} else {
			y = range.max - range.min;
			// N ticks span N-1 intervals. For example, 0..13 with 8 ticks gives 13/7 ≈ 1.86, which
			// rounds to 2.
			x = (desiredTickCount == 0)? 8 : desiredTickCount;
			x--;
			step = (y / (double) x);
			
			step = roundToNiceStep(step);
		}
		
		tickStep = step;
		
		//Round the ends of the range that are not fixed outward to multiples of the step
		if ( !exactFixed ) {
			//Apply correction to max
			y = maxExtent % step;
			if ( !RectUtils.isZero(y)) {
				if ( y > 0.0 ) {
					maxExtent += step - y;
				} else if ( y < 0.0) {
					maxExtent -= y;
				}
			}
		}
		
		if ( !exactRequired ) {
			// For example, 9 with step 2 becomes 8, and -11 becomes -12.
			y = minExtent % step;
			if ( !RectUtils.isZero(y)) {
				if ( y > 0.0 ) {
					minExtent -= y;
				} else if ( y < 0.0) {
					minExtent -= y + step;
				}
			}
		}
		
		range = new Range<Double>(minExtent, maxExtent);
		
		scaleRange = range;
		
		//Adjust the grid step to match the number of desired ticks
		if (desiredTickCount > 0 && stepObj == null && tickStep != 0.0 ) {
			//Compute the divisor of the step to be power of 10 containing the first decimal place value
			int tickStepExponent = 0;
			x = tickStep;
			while(x < 1.0) {
				x *= 10;
				tickStepExponent++;
			}
			
			//Compute the decimal step and up-round it
			y = scaleRange.max - scaleRange.min;			
			step = y/(desiredTickCount - 1);
			
			step *= Math.pow(10, tickStepExponent);
			// Rounds the step up to a whole number of those decimal units. For example, 0..14 with
			// 5 ticks gives 3.5, which becomes 4, and the maximum becomes 16.
			step += Math.ceil(step) - step;
			tickStep = step / Math.pow(10, tickStepExponent);
			
			//Set the new scale range. Keep the min position exact, extend maximum
			scaleRange.max = (desiredTickCount - 1)*tickStep + scaleRange.min;
		}
		
		//Compute the position of zero bin
		if ( 0.0 >= scaleRange.max ) {
			zeroPosition = 1.0;
		} else if ( 0.0 > scaleRange.min ) {
			zeroPosition = (0.0 - scaleRange.min)/(scaleRange.max - scaleRange.min);			
		} else {
			zeroPosition = 0.0;
		}
		
		//Initialize the zero position for use by stack axes
		if (series.ticks != null) {
			for(DataElement d : series.ticks) {
				// Writes the zero position into the shared tick elements.
				d.setAttribute(Axis.PLOT_ORIGIN,zeroPosition);
			}
		}
		
		percentage = series.hasStack100;

	}
	
	/**
	 * Rounds to 1, 2, 5 or 10 times a power of ten. For example, 0.037 gives 0.05. A zero step
	 * yields 0.
	 */
	public double roundToNiceStep(double step) {
		//Get power of the step size
		double power =  Math.floor(Math.log10(step));
		power = Math.pow(10.0, power);
		
		//Compute the size-adjusted grid step
		int mult = (int) ( step / power + 0.5 );
		if ( mult > 5 ) {
			mult = 10;
		} else if ( mult > 2 ) {
			mult = 5;
		} else if ( mult > 1 ) {
			mult = 2;
		}
		
		return mult*power;
	}
	
	@Override
	public void applyStack( StackInfo series ) {
		if ( series.hasStack ) {
			for (ClusterGroup curItem : series.stackSeries) {
				for (ValueGroup j : curItem.valueGroups) {
					// Regular stacks are placed before their base ticks.
					placeItemPoints(j, new IdentityTransform(this) );
				}
			}
			placeDataPoints(series.baseTicks);
		} else if ( series.hasStack100 ) {
			for (ClusterGroup curItem : series.stackSeries) {
				for (ValueGroup j : curItem.valueGroups) {
					placeItemPoints(j, new ScaleTransform(this) );
				}
			}
		} else {
			if ( series.ticks != null ) {
				placeDataPoints(series.ticks);
			}
		}
	}
	
	public final void placeItemPoints(ValueGroup item, BinaryFunction<GroupEntry, Double, Double> valueTransform) {
		double itemLength = scaleRange.max - scaleRange.min;
		double zeroPos = this.zeroPosition;
		double positiveValue = 0.0, negativeValue = 0.0;
		// Positive values stack upward and negative values stack downward from zero, each with its
		// own running total. Every entry restarts at zero.
		double prevPosValue = zeroPos, prevNegValue = zeroPos;
		for (GroupEntry i : item.entries) { 
			//Positions where the next positive and negative segments start
			prevPosValue = prevNegValue = zeroPos;
			positiveValue = negativeValue = 0.0;
			
			for(Iterator<ChartElement> it = i.elements.iterator(); it.hasNext(); ) {
				ChartElement d = it.next();
				//NIL elements must be skipped
				if (d.dirty) continue;
				double value = ((Number)d.getProperty(this)).doubleValue();
				// Zero counts as positive.
				boolean positive = (value >= 0.0);
				
				double startPosition = (positive) ? prevPosValue : prevNegValue;
				double endValue = ((positive) ? positiveValue : negativeValue) + valueTransform.apply(i, value);
				double endPosition;
				
				/*
				 * Compute the linear position
				 */
	
				if ( itemLength == 0.0 ) {
					// A zero-length scale puts every point at 0.
					endPosition = 0.0;
				} else {
					endPosition = (endValue - scaleRange.min)/itemLength;
				}
	
				LinearPoint bp = new LinearPoint();
				bp.axis = this;
				bp.startPosition = startPosition;
				bp.fraction = endPosition;
				bp.endPosition = zeroPos;
				bp.index = tickIndex(endValue);
				d.setProperty(this, bp );
				
				if ( positive ) {
					prevPosValue = endPosition;
					positiveValue = endValue;
				} else {
					prevNegValue = endPosition;
					negativeValue = endValue;
				}
			}
		}
	}
	
	
	public final int tickIndex(double value) {
		// Returns -1 below the minimum or when the value is not a whole number of steps above the minimum.
		// Floating remainders matter here: 0.3 % 0.1 is not 0. For example, 6 with min 0 and step
		// 2 gives 3.
		int result = -1;
		if (!(value < scaleRange.min) && ((value - scaleRange.min) % tickStep == 0.0))
			result = (int)((value - scaleRange.min)/tickStep);
		return result;
	}
	
	public final void placeDataPoints(Iterable<DataElement> series) {
		double a, b;
		double maxValue, minValue;
		double zeroPos = this.zeroPosition;
		
		double dateScaleLength = scaleRange.max - scaleRange.min;
		
		//Place the data points
		for (DataElement i : series)
		for(Iterator<ChartElement> it = i.getElements().iterator(); it.hasNext(); ) {
			ChartElement d = it.next();
			//NIL elements must be skipped
			if (d.dirty) continue;
			
			// Every Number becomes a Double, so the Double branch covers integer values too.
			Object value = unwrapValue(d.getProperty(this));
			if ( value instanceof Double ) {
				double v = ((Double) value).doubleValue();
				double x;
				//If all points are at the same position, keep it at 0.0
				if ( dateScaleLength == 0.0 ) {
					x = 0.0;
				} else {
					x = (v - scaleRange.min)/dateScaleLength;
				}

				LinearPoint bp = new LinearPoint();
				bp.axis = this;
				bp.startPosition = zeroPos;
				bp.fraction = x;
				bp.endPosition = zeroPos;
				bp.index = tickIndex(v);
				d.setProperty(this, bp);
			} else if (value instanceof RangeValue) {
				RangeValue vb = (RangeValue) value;
				maxValue = vb.high;
				minValue = vb.low;
				
				//If all points are at the same position, keep it at 0.0
				if ( dateScaleLength == 0.0 ) {
					a = 0.0; b = 0.0;
				} else {
					a = (maxValue - scaleRange.min)/dateScaleLength;
					b = (minValue - scaleRange.min)/dateScaleLength;
				}
				
				RangePoint bs = new RangePoint();
				bs.axis = this;
				bs.startPosition = zeroPos;
				bs.endPosition = zeroPos;		
				
				bs.index = tickIndex(vb.high);
				d.setProperty(this, bs);
			} else if ( value instanceof IntervalValue ) {
				IntervalValue vb = (IntervalValue) value;
				minValue = vb.low;
				maxValue = vb.high;
				
				//If all points are at the same position, keep it at 0.0
				if ( dateScaleLength == 0.0 ) {
					a = 0.0; b = 0.0;
				} else {
					minValue = (minValue - scaleRange.min)/dateScaleLength;
					maxValue = (maxValue - scaleRange.min)/dateScaleLength;
				}
				
				BoxPoint bs = new BoxPoint();
				bs.axis = this;
				bs.startPosition = zeroPos;
				bs.endPosition = zeroPos;				
				bs.index = tickIndex(vb.high);
				d.setProperty(this, bs);
			}	
		}
	}
	
	public Object unwrapValue(Object value) {
		// Other objects are returned unchanged.
		return (value instanceof Number) ?
			((Number) value).doubleValue() : 
			( ( value instanceof RangeValue ) ? (RangeValue)value : value );
	}

	public final Range<Double> computeDataRange(Iterable<DataElement> series) {
		Range<Double> r = new Range<Double>(-1.0,-1.0);
		r.min = Double.POSITIVE_INFINITY;
		// The maximum starts at 0, so all-negative data still reaches up to zero.
		r.max = 0.0;
		
		if (series != null)
		for (DataElement i : series)
		for(Iterator<ChartElement> it = i.getElements().iterator(); it.hasNext(); ) {
			ChartElement d = it.next();
			Object value = d.getProperty(this);
			if ( value != null ) {
				value = unwrapValue(value);
				
				if ( value instanceof Double ) {
					Double x = (Double) value;
					r = r.clone();
					if (x > r.max) r.max = x;
					if (x < r.min) r.min = x;
				} else if ( value instanceof RangeValue ) {
					RangeValue vb = (RangeValue) value;
					r = r.clone();
					double hi = vb.high;
					double lo = vb.low;
					if (hi > r.max) r.max = hi;
					if (lo < r.min) r.min = lo;
				} else if ( value instanceof IntervalValue ) {
					IntervalValue vb = (IntervalValue) value;
					r = r.clone();
					double hi = vb.high;
					double lo = vb.low;
					if (hi > r.max) r.max = hi;
					if (lo < r.min) r.min = lo;
				}
			}
		}
			
		// Empty data gives 0..0. A single positive value v gives 0..v, and zero alone gives 0..1.
		if ( r.min == Double.POSITIVE_INFINITY ) {
			//No range detected, use 0 as minimum
			r.min = 0.0;
		} else if ( r.min.equals(r.max) ) {
			if (r.min != 0.0) {
				//Neither 0
				r.min = 0.0;
			} else {
				//Range from 0 to 1
				r.max = 1.0;
			}
		}
			
		return r;
	}


}
