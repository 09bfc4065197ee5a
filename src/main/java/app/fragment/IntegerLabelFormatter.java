/*
 * Formats axis tick labels so only whole values get text, e.g. 3.0 gives "3" and 2.5 gives "".
 */
package app.fragment;

import app.observable.list.UnaryFunction;
import chart.axis.Tick;

public class IntegerLabelFormatter implements UnaryFunction<Object, String> {
        public IntegerLabelFormatter(StatisticsFragment fragment) {
        }

        // Returns an empty label for ticks that are not whole numbers.
        @Override
        public String apply(Object object) {
            Tick info = (Tick) object;
            double number = info.value;
            // Subtracting the truncated value leaves the fractional part, e.g. 2.5 - 2 = 0.5.
            double fraction = number - (long) number;
            if (fraction > 0) {
                return "";
            }
            return String.valueOf((int) number);
        }
}
