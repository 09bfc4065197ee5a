/*
 * ArrayList that reports mutations to registered ChangeListeners. The overrides run the ArrayList
 * operation, build a ChangeEvent naming the added or removed items and their indexes, and pass it
 * to notifyListeners, which calls listeners synchronously in registration order. An index of -1
 * marks the side of the event that does not apply.
 */
package app.observable.list;

import java.util.ArrayList;
import java.util.Collection;

public class ObservableList<E> extends ArrayList<E> {
    /**
     * Listeners must not change this list during notification, since the for-each loop in
     * notifyListeners can throw ConcurrentModificationException.
     */
    public ArrayList<ChangeListener<E>> listeners = new ArrayList<>();

    public void notifyListeners(ChangeEvent<E> event){
        for (ChangeListener<E> listener: listeners) {
            listener.onChanged(event);
        }
    }

    @Override
    public boolean add(E e) {
        boolean result = super.add(e);

        ArrayList<E> items = new ArrayList<>();
        items.add(e);

        // newIndex is size()-1 because the element was just appended, e.g. 3 when the list now
        // holds 4.
        notifyListeners(new ChangeEvent<E>(
                this,
                ChangeAction.ADD,
                null,  // No removed items.
                items,
                -1,  // Nothing removed.
                size()-1));

        return result;
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        // Taken before appending so it is the first new element's position; an event is sent even
        // for an empty collection.
        int index = size();

        boolean result = super.addAll(collection);

        notifyListeners(new ChangeEvent<E>(
                this,
                ChangeAction.ADD,
                null,  // No removed items.
                (Collection<E>)collection,
                -1,  // Nothing removed.
                index));

        return result;
    }

    @Override
    public void clear() {
        super.clear();

        // RESET carries no items; ObservableTree answers it by rebuilding from its source.
        notifyListeners(new ChangeEvent<E>(this, ChangeAction.RESET));
    }

    @Override
    public boolean remove(Object o) {
        // Found before removal while the position still exists; it is -1 when o is absent, and the
        // event is still sent.
        int index = indexOf(o);

        boolean result = super.remove(o);

        ArrayList<E> items = new ArrayList<>();
        items.add((E)o);

        notifyListeners(new ChangeEvent<E>(
                this,
                ChangeAction.REMOVE,
                items,
                null,  // No added items.
                index,
                -1));

        return result;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {

        boolean result = super.removeAll(collection);

        // removedItems is the argument collection itself and both indexes are -1.
        notifyListeners(new ChangeEvent<E>(
                this,
                ChangeAction.REMOVE,
                (Collection<E>)collection,
                null,  // No added items.
                -1,
                -1));
        return result;
    }

    @Override
    public void removeRange(int i, int i1) {
        // An empty range sends no event.
        if(i==i1) return;

        // Copied before super.removeRange removes them, e.g. (2, 5) captures positions 2, 3 and 4;
        // newIndex carries the exclusive end 5.
        ArrayList<E> items = new ArrayList<>();
        for(int j=i;j<i1;j++){
            items.add(get(j));
        }

        super.removeRange(i, i1);

        notifyListeners(new ChangeEvent<E>(
                this,
                ChangeAction.REMOVE,
                items,
                null,
                i,
                i1));
    }

    @Override
    public boolean addAll(int i, Collection<? extends E> collection) {

        boolean result = super.addAll(i, collection);

        notifyListeners(new ChangeEvent<E>(
                this,
                ChangeAction.ADD,
                null,  // No removed items.
                (Collection<E>)collection,
                -1,  // Nothing removed.
                i));

        return result;
    }

    @Override
    public void add(int i, E e) {
        super.add(i, e);

        ArrayList<E> items = new ArrayList<>();
        items.add(e);

        notifyListeners(new ChangeEvent<E>(
                this,
                ChangeAction.ADD,
                null,  // No removed items.
                items,
                -1,  // Nothing removed.
                i)); // Added at index
    }

    @Override
    public E remove(int i) {
        E item = super.remove(i);

        ArrayList<E> items = new ArrayList<>();
        items.add(item);

        notifyListeners(new ChangeEvent<E>(
                this,
                ChangeAction.REMOVE,
                items,
                null,  // No added items.
                i,
                -1));
        return item;
    }
}
