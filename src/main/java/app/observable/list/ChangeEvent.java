package app.observable.list;

import java.util.Collection;

/**
 * Public-field record of one list change; unused item collections are null and unused indices are
 * -1.
 */
public class ChangeEvent<E> {
    /***
     * The type of change that has occurred.
     */
    public ChangeAction action;
    /**
     * The items that have been removed.
     */
    public Collection<E> removedItems;
    /**
     * The items that have been added.
     */
    public Collection<E> addedItems;
    /**
     * The index of the first item that was removed.
     */
    public int oldIndex;
    /**
     * The index of the first item that was added.
     */
    public int newIndex;

    /**
     * Used for RESET: both collections stay null and both indices -1, so listeners must not read
     * them.
     */
    public ChangeEvent(ObservableList<E> observableList, ChangeAction action){
        this.action = action;
        this.removedItems = null;
        this.addedItems = null;
        this.oldIndex = -1;
        this.newIndex = -1;
    }

    /**
     * Callers pass null and -1 for the side of the change that did not happen.
     */
    public ChangeEvent(ObservableList<E> observableList,
                       ChangeAction action,
                       Collection<E> removedItems,
                       Collection<E> addedItems,
                       int oldIndex,
                       int newIndex){

        this.action = action;
        this.removedItems = removedItems;
        this.addedItems = addedItems;
        this.oldIndex = oldIndex;
        this.newIndex = newIndex;
    }
}
