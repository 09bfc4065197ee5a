/*
 * Wraps a list of items that starts empty on construction.
 */
package app.observable.tree;

import java.util.ArrayList;

public class ItemHolder<E> {
    public ArrayList<E> items;

    public ItemHolder() {
        items = new ArrayList<>();
    }
}
