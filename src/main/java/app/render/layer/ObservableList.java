/*
 * Keeps each element's index field equal to its position in the list and reports adds, removals
 * and clears to a LayerListener. Renumbering and notifications happen only when a listener is set;
 * without one it acts as a plain ArrayList.
 */
package app.render.layer;

import java.util.ArrayList;
import java.util.Iterator;

public class ObservableList<T extends DateParser> extends ArrayList<T> {

    public LayerListener listener;

    public ObservableList(LayerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean add(T t) {
        boolean b = super.add(t);
        if (listener != null) {
            t.index = size() - 1;
            listener.onItemAdded(t);
        }
        return b;
    }

    @Override
    public void add(int index, T element) {
        super.add(index, element);
        if (listener != null) {
            // Every element from the insertion point on shifts right, so each is renumbered;
            // inserting at 1 into [a, b] gives b index 2.
            for (int i = index; i < size(); i++)
                get(i).index = i;
            listener.onItemAdded(element);
        }
    }

    @Override
    public void clear() {
        if (listener != null) {
            // Flag the listener while every item is reported as removed.
            listener.clearing = true;
            Iterator<T> iterator = iterator();
            while (iterator.hasNext()) {
                T next = iterator.next();
                listener.onItemRemoved(next);
            }
        }
        // Removal reports run before the backing list is emptied, so the listener still finds the
        // items in place.
        super.clear();
        if (listener != null) {
            listener.clearing = false;
            listener.onChanged();
        }
    }

    @Override
    public boolean remove(Object o) {
        boolean remove = super.remove(o);
        if (listener != null) {
            for (int i = 0; i < size(); i++)
                get(i).index = i;
            listener.onItemRemoved((T) o);
            ((T) o).index = -1;
        }
        return remove;
    }

    @Override
    public T remove(int location) {
        T remove = super.remove(location);
        if (listener != null) {
            // Removing at 0 from [a, b, c] renumbers b to 0 and c to 1, and the removed item is
            // then marked -1.
            for (int i = location; i < size(); i++)
                get(i).index = i;
            listener.onItemRemoved(remove);
            remove.index = -1;
        }
        return remove;
    }
}
