package app.util.collection;

import java.util.AbstractCollection;
import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Keeps the last capacity elements added, oldest first.
 */
public class RingBuffer<T> extends AbstractCollection<T> {
    public final int capacity;
    public final ArrayDeque<T> items;

    public RingBuffer(int capacity) {
        this.capacity = capacity;
        this.items = new ArrayDeque<T>(capacity);
    }

    @Override
    public boolean add(T item) {
        if (items.size() == capacity) {
            items.removeFirst();
        }
        return items.add(item);
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void clear() {
        items.clear();
    }
}
