/*
 * Tree node: leaves hold a source value, group nodes hold a grouping key and a null value, each
 * with its own child list.
 */
package app.observable.tree;

import java.util.ArrayList;

public class TreeNode<E> {
    /**
     * The value of the node.
     */
    public E value;
    public Object key;
    public ArrayList<TreeNode<E>> children = new ArrayList<>();
    public TreeNode(E item){
        this.value = item;
    }

    public TreeNode(E item, Object key) {
        this.value = item;
        this.key = key;
    }

    @Override
    public String toString() {

        // Key wins, so group nodes print their key.
        if(key != null) return key.toString();

        if(value != null) return value.toString();

        return super.toString();
    }
}
