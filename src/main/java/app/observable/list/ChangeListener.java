/*
 * Callback receiving each ChangeEvent after an ObservableList mutation completes.
 */
package app.observable.list;

public interface ChangeListener<E> {
    void onChanged(ChangeEvent<E> change);

}
