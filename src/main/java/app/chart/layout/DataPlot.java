/*
 * Keeps a single child, rootSeries, and refuses any other node. layout increments depth, lays out
 * rootSeries and calls the arrange hook, which is empty here. While depth is positive, or before
 * the plot is ready, dispatch drops element changes. refresh with bit 4 asks every series child to
 * update.
 */
package app.chart.layout;

import app.chart.model.BaseContainer;
import app.chart.element.ChartElement;
import app.chart.model.ChartNode;
import app.chart.core.ContainerBinding;
import app.chart.model.FilterResult;
import app.chart.core.LoadState;
import app.chart.render.Renderer;
import app.chart.plot.DataElement;
import app.observable.geom.Rect2;

import java.util.ArrayList;

public class DataPlot extends BaseContainer
{
	// Nesting level of running layout passes
	public byte depth;
	public ContainerBinding dataSet;

	public Renderer renderer;

	public ContainerLayout rootSeries;

	public DataPlot()
	{
		depth = 0;
		dataSet = new ContainerBinding(this);
		rootSeries = new ContainerLayout();
		children.add(rootSeries);
	}

	@Override
	public FilterResult accept(ChartNode matrix)
	{
		if (matrix == rootSeries)
			return FilterResult.ACCEPT;

		return FilterResult.REFUSE;
	}

	@Override
	public Rect2 layout(Rect2 parentArea)
	{
		depth++;

		rootSeries.layoutSelf(parentArea);

		arrange();

		// The guard keeps depth from going below zero.
		if (depth != 0)
			depth--;

		return parentArea;
	}

	public void arrange()
	{
	}

	public void refresh(int flags)
	{
		if (!isReady())
			return;

		refreshSeries(flags);
	}

	public void refreshSeries(int flags)
	{
		// Bit value 4 is the only flag handled here; all other bits are ignored.
		if ((flags & 4) == 4)
		{
			for (DataElement child : rootSeries.children)
				child.requestUpdate();
		}
	}

	@Override
	public boolean isReady()
	{
		return renderer != null && loadState == LoadState.LOADED;
	}

	public Iterable<String> getWarnings()
	{
		return new ArrayList<String>();
	}

	public void redraw()
	{
		requestUpdate();
	}

	public void invalidate()
	{
		requestUpdate();
	}

	public void dispatch(ChartElement element)
	{
		// Changes are not forwarded while a layout pass is running
		if (isReady() && !(depth > 0))
		{
			// Because isReady was checked first, renderer is known to be non-null on the fallback
			// path.
			if (element.getHost() != null)
				element.getHost().onElementChanged(element);
			else
				renderer.onElementChanged(element);
		}
	}
}
