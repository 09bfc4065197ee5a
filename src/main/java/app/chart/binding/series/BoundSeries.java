/*
 * Series base that, when path is set, resolves a category from each item's data and stores it on
 * the item's element under the Category attribute key; refresh just reapplies the item.
 */
package app.chart.binding.series;

import app.chart.binding.DataItem;
import app.chart.binding.PropertyPath;
import app.chart.element.CategoryElement;
import app.chart.plot.DataElement;

abstract public class BoundSeries extends SeriesBase {

    public PropertyPath path;

    public BoundSeries(DataElement owner) {
        super(owner);
    }

    @Override
    public void refresh(DataItem item) {
        applyItem(item);
    }

    @Override
    public void applyItem(DataItem item){
        if (path != null) {
            // Subclasses must create CategoryElements in createElement, or this cast throws.
            CategoryElement element = (CategoryElement) item.element;
            Object val = path.resolve(item.data);
            element.setAttribute(CategoryElement.CATEGORY_KEY, val);
        }
    }
}
