/*
 * Pairs one source data object with the chart element that displays it.
 */
package app.chart.binding;

import app.chart.element.ChartElement;

public class DataItem {

    public Object data;

    public ChartElement element;

    public DataItem(Object data, ChartElement element){
        this.data = data;
        this.element = element;
    }
}
