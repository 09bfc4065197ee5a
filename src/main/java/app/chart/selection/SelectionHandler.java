package app.chart.selection;

import app.chart.element.ChartElement;

/**
 * Owner told when one of its elements is selected or unselected.
 */
public interface SelectionHandler {
    void onSelectionChanged(ChartElement element);
}
