/*
 * Divides the value by the group entry's positive minus negative field, giving the value's share
 * of that group.
 */
package app.chart.util;

import app.observable.list.BinaryFunction;
import app.chart.plot.engine.core.data.cluster.GroupEntry;

public class ScaleTransform implements BinaryFunction {

	public ScaleTransform(NumericAxis elem) {

	}

	@Override
	public Object apply(Object item, Object value) {

		GroupEntry entry = (GroupEntry) item;

		return (Double) value / (entry.positive - entry.negative);

	}

}
