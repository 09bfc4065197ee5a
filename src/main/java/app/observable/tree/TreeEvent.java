/*
 * Empty marker; ObservableTree.rebuild sends a new one to each listener.
 */
package app.observable.tree;

public class TreeEvent<E> {

}
