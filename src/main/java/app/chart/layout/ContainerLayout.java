/*
 * A container that accepts only DataElement children and lays each of them out in the same bounds
 * it receives. Inserting or removing a child asks the attached plot, if there is one, to refresh
 * with the flag value 63.
 */
package app.chart.layout;

import app.observable.geom.Rect2;
import app.chart.plot.DataElement;
import app.chart.model.BaseContainer;
import app.chart.model.ChartNode;
import app.chart.model.ChildList;
import app.chart.model.FilterResult;

public class ContainerLayout extends BaseContainer {

	public ChildList<DataElement> children = new ChildList<DataElement>(this);

	@Override
	public FilterResult accept(ChartNode element) {
		return (element instanceof DataElement) ? FilterResult.ACCEPT : FilterResult.REFUSE;
	}

	@Override
	public void onRemoved(int index, ChartNode chartElement) {
		super.onRemoved(index, chartElement);
		// When no plot is attached yet, the refresh request is skipped.
		if (this.plot != null)
			plot.refresh(63);
	}

	@Override
	public void onInserted(int index, ChartNode item) {
		super.onInserted(index, item);
		if (this.plot != null)
			plot.refresh(63);
	}

	@Override
	public Rect2 layoutChildren(Rect2 bounds) {
		for (DataElement el : children) {
			el.layout(bounds);
		}
		return bounds;
	}

	@Override
	public Rect2 layoutSelf(Rect2 bounds) {
		super.layoutSelf(bounds);
		return bounds;
	}

}
