/*
 * Rebuilds the bound tree whenever its filter list changes; ObservableTree registers one on
 * filters, and rebuild does nothing while suspended.
 */
package app.observable.tree;

import app.observable.list.ChangeEvent;
import app.observable.list.ChangeListener;

public class FilterChangeListener implements ChangeListener {
    public final ObservableTree tree;

    public FilterChangeListener(ObservableTree tree){
        this.tree = tree;
    }

    @Override
    public void onChanged(ChangeEvent change) {
        tree.rebuild();
    }

}
