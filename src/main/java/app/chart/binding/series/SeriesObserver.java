/*
 * Receives SeriesBase notices after source rebuilds and after a tracked item is refreshed.
 */
package app.chart.binding.series;

import app.chart.binding.DataItem;

import java.beans.PropertyChangeEvent;

public interface SeriesObserver {
    void onSourceChanged();
    void onItemChanged(DataItem item, PropertyChangeEvent event);
}
