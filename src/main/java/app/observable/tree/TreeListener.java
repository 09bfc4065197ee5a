/*
 * Notified by ObservableTree.rebuild after its roots are regrouped.
 */
package app.observable.tree;

public interface TreeListener<E> {
    void onTreeChanged(TreeEvent<E> treeEvent);
}
