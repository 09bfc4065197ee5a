package app.fragment;

public class IntegerLabelFormatter implements c.j.a.a.e_2 {
        public IntegerLabelFormatter(StatisticsFragment fragment) {
        }

        // Returns an empty label for ticks that are not whole numbers.
        @Override
        public Object a(Object object) {
            c.j.b.a.d.a.h info = (c.j.b.a.d.a.h) object;
            double number = info.q;
            // For example, 2.5 leaves a fraction of 0.5 and gets an empty label, while 3.0 is
            // labelled "3".
            double fraction = number - (long) number;
            if (fraction > 0) {
                return "";
            }
            return String.valueOf((int) number);
        }
}
