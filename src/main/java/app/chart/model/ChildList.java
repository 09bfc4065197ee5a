package app.chart.model;

import app.chart.layout.DataPlot;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Child list of a container: an added node gets its parent, plot and index, and the container
 * hears of every insert and removal. A node the container refuses throws IllegalArgumentException.
 */
public class ChildList<T extends ChartNode> extends ArrayList<T> {

    public BaseContainer owner;

    public ChildList(BaseContainer owner) {
        this.owner = owner;
    }

    @Override
    public boolean add(T item) {
        add(size(), item);
        return true;
    }

    @Override
    public void add(int index, T item) {
        if (owner.accept(item) == FilterResult.REFUSE)
            throw new IllegalArgumentException("The container refuses this child");
        super.add(index, item);
        for (int i = index; i < size(); i++)
            get(i).index = i;
        if (item != null) {
            item.parent = owner;
            item.plot = owner instanceof DataPlot ? (DataPlot) owner : owner.plot;
        }
        owner.onInserted(index, item);
    }

    @Override
    public boolean addAll(Collection<? extends T> items) {
        for (T item : items)
            add(item);
        return !items.isEmpty();
    }

    @Override
    public T remove(int index) {
        T item = super.remove(index);
        for (int i = index; i < size(); i++)
            get(i).index = i;
        if (item != null) {
            item.parent = null;
            item.index = -1;
        }
        owner.onRemoved(index, item);
        return item;
    }

    @Override
    public boolean remove(Object item) {
        int index = indexOf(item);
        if (index < 0)
            return false;
        remove(index);
        return true;
    }

    @Override
    public void clear() {
        for (int i = size() - 1; i >= 0; i--)
            remove(i);
    }
}
