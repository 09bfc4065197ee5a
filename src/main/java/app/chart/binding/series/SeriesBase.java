/*
 * Keeps a chart's element list in step with a data source: setSource rebuilds every element from
 * the source, onChanged applies list change events incrementally, and propertyChange reapplies one
 * item when its data object reports a change. Raw values (numbers, double arrays, Size, Point) get
 * only an element, while other objects also get a DataItem in items and a property listener so
 * they can be refreshed later. The owner must be a StackElement, whose elements list is edited
 * alongside items, and its chart a RenderLayer, whose surface is invalidated after each list
 * change event.
 */
package app.chart.binding.series;

import android.graphics.Point;

import app.chart.binding.DataItem;
import app.chart.element.ChartElement;
import app.chart.plot.DataElement;
import app.chart.plot.StackElement;
import app.observable.geom.Size;
import app.observable.list.ChangeEvent;
import app.observable.list.ChangeListener;
import app.observable.list.ObservableList;
import app.render.layer.RenderLayer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.LinkedList;

public abstract class SeriesBase implements PropertyChangeListener, ChangeListener
{
    /**
     * Holds DataItems only for non-raw source objects, so its indexes can differ from those of the
     * owner's element list when the source mixes raw values and objects.
     */
    public ArrayList<DataItem> items;
    public DataElement owner;
    /**
     * Replaced only by setSource called with createElements set to true.
     */
    public Iterable source;
    public LinkedList<SeriesObserver> listeners;

    public SeriesBase(DataElement owner){
        // Both items and the owner's element list are edited later, so a null owner is rejected up
        // front.
        if (owner == null) throw new IllegalArgumentException("owner can not be null");
        this.items = new ArrayList<>(8);
        this.listeners = new LinkedList<>();
        this.owner = owner;
    }

    @Override
    public void onChanged(ChangeEvent changeEvent) {
        // 0: add, 1: remove, 2: reset, 3: replace, 4: move
        switch (changeEvent.action.ordinal()){
            case 0: addItems(changeEvent.addedItems, changeEvent.newIndex); break;
            case 1: removeItems(changeEvent.removedItems, changeEvent.oldIndex); break;
            // A reset rebuilds everything from the current source without replacing it, because
            // createElements is false.
            case 2: setSource(false, null); break;
            case 3: {
                // A replace removes and then reinserts at the same new index.
                removeItems(changeEvent.removedItems, changeEvent.newIndex);
                addItems(changeEvent.addedItems, changeEvent.newIndex);
            } break;
            case 4: {
                // A move removes at the old index and inserts at the new one.
                removeItems(changeEvent.removedItems, changeEvent.oldIndex);
                addItems(changeEvent.addedItems, changeEvent.newIndex);
            } break;
        }
        ((RenderLayer)this.owner.getChart()).surface.invalidate();
    }
    public void refresh(DataItem item) { applyItem(item); }

    public abstract void applyItem(DataItem item);

    /**
     * Called once by addItem for each source entry, including raw values and nulls.
     */
    public abstract ChartElement createElement();

    /**
     * These setters handle raw values instead of applyItem; such elements get no DataItem and are
     * never refreshed afterwards.
     */
    public abstract void setNumber(ChartElement element, double value);
    public abstract void setArray(ChartElement element, double[] value);
    public abstract void setPoint(ChartElement element, Point value);

    public abstract void setAnchor(ChartElement element, Size value);

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Matching is by identity, not equals, and stops at the first DataItem holding the sender.
        Object eventSource = event.getSource();
        DataItem selectedItem = null;
        for (DataItem item : items)
            if (eventSource == item.data) {

                selectedItem = item;

                break;
            }
        // Events from objects that have no DataItem are ignored, and observers are told only after
        // the element has been refreshed.
        if(selectedItem != null) {
            refresh(selectedItem);
            for (SeriesObserver listener : listeners) listener.onItemChanged(selectedItem, event);
        }
    }

    /**
     * The index is not advanced between entries, so removing two entries at index 3 removes the
     * element at index 3 twice, with the later element shifting into that slot each time.
     */
    public final void removeItems(Iterable list, int index){
        for (Object item : list) {
            if (item instanceof PropertyChangeSupport)
                ((PropertyChangeSupport)item).removePropertyChangeListener(this);
            // The DataItem is removed only if the one at that index holds this exact object; raw
            // values never have one.
            if (index >= 0 && index < items.size() && items.get(index).data == item) {
                items.remove(index);

            }
            ((StackElement) owner).elements.remove(index);
        }
    }

    /**
     * Builds and fills an element for one source entry; the caller inserts the returned element
     * into the owner's list. An index of -1 appends the DataItem.
     */
    public ChartElement addItem(Object value, int index){
        ChartElement element = createElement();
        if (value != null)
        {
            if (value instanceof Number)
                setNumber(element, ((Number) value).doubleValue());
            else if (value instanceof double[]) {
                setArray(element, ((double[]) value));
            }
            else if (value instanceof Size) setAnchor(element, (Size)value);
            else if (value instanceof Point) setPoint(element, (Point)value);
            else {
                DataItem item = new DataItem(value, element);
                applyItem(item);
                if (index == -1) items.add(item);
                else items.add(index, item);

                // Subscribing lets propertyChange find this item and refresh its element later.
                if (value instanceof PropertyChangeSupport)
                    ((PropertyChangeSupport) value).addPropertyChangeListener(this);
            }

        }
        // Keeps the raw entry, including null, which gives an element with no value set.
        element.sourceValue = value;
        return element;
    }

    /**
     * Detaches property listeners from the old source's items before clearing, so stale objects
     * stop triggering refreshes.
     */
    public void setSource(boolean createElements, Iterable source){
        if(this.source != null){
            for(Object item : this.source){
                if (item instanceof PropertyChangeSupport)
                    ((PropertyChangeSupport)item).removePropertyChangeListener(this);
            }
        }
        items.clear();
        ((StackElement) owner).elements.clear();
        if (createElements) {
            // Moves the list-change subscription from the old observable source to the new one.
            if (this.source instanceof ObservableList)
                ((ObservableList) this.source).listeners.remove(this);
            this.source = source;
            if (source instanceof ObservableList)
                ((ObservableList) source).listeners.add(this);
        }
        if (this.source != null)
            for(Object item :this.source) {
                // With -1, DataItems and elements are appended in source order.
                ChartElement element = addItem(item, -1);
                ((StackElement)this.owner).elements.add(element);
            }
        for (SeriesObserver listener : listeners) listener.onSourceChanged();
    }

    /**
     * Each entry is inserted at the same index, so adding a and b at index 2 leaves b at 2 and a
     * at 3, in both items and the element list.
     */
    public final void addItems(Iterable list, int index) {
        for (Object item : list) {
            ChartElement e = addItem(item, index);
            ((StackElement) owner).elements.add(index, e);
        }
    }
}
