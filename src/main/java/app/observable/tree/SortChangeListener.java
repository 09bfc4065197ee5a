/*
 * ObservableTree registers one on its comparator list; any change re-sorts through a full rebuild,
 * skipped while suspended.
 */
package app.observable.tree;

import app.observable.list.ChangeEvent;
import app.observable.list.ChangeListener;

public class SortChangeListener implements ChangeListener {
    public final ObservableTree tree;

    public SortChangeListener(ObservableTree tree){
        this.tree = tree;
    }

    @Override
    public void onChanged(ChangeEvent change) {
        tree.rebuild();
    }

}
