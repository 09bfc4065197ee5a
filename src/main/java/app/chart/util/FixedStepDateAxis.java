/*
 * Produces evenly spaced ticks for a numeric axis at multiples of tickStep; roundToNiceStep rounds
 * the step again when the layout scale is not 1. The requested fraction range is snapped inward to
 * whole tick sizes, and ticks are then emitted from there, each with its value, fraction and label
 * index.
 */
package app.chart.util;

import app.util.RectUtils;
import chart.axis.LabelTick;
import chart.axis.Tick;

import java.util.ArrayList;

public class FixedStepDateAxis extends NumericAxis {

	@Override
	public Iterable<Tick> generateTicks(Range<Double> scaleRange) {

		scaleRange = scaleRange.clone();

		double length = this.scaleRange.max - this.scaleRange.min;

		ArrayList<Tick> ticks = new ArrayList<Tick>();

		if(length == 0) {
			return ticks;
		}

		double screenLength = layoutStrategy.getScale();

		double step = tickStep;

		if(screenLength != 1.) {
			step = roundToNiceStep(step / screenLength);
		}

		double screenTickSize = step / length;

		if(RectUtils.approxEquals(scaleRange.min, 0.)) {
			scaleRange.min = 0.;
		} else {
			// With a range of 100 and a step of 10 the tick size is 0.1, so a start of 0.25 moves
			// to 0.3 and an end of 0.87 to 0.8, while 0 and 1 are kept exactly.
			scaleRange.min += screenTickSize - scaleRange.min % screenTickSize;
		}

		if(RectUtils.approxEquals(scaleRange.max, 1.)) {
			scaleRange.max = 1.;
		} else {
			scaleRange.max -= scaleRange.max % screenTickSize;
		}

		double amount = Math.max(0., scaleRange.min);
		double screenAmount = Math.min(1., scaleRange.max);

		double value = amount / screenTickSize * step + this.scaleRange.min;
		int labeli = (int) ((value - this.scaleRange.min) / step);

		while(amount < screenAmount || RectUtils.approxEquals(amount, screenAmount)) {

			Tick tick = new LabelTick(value, amount, labeli);

			amount += screenTickSize;

			value += step;

			labeli++;

			ticks.add(tick);

		}

		return ticks;
	}

}
