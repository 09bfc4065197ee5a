package app.observable.tree;

import app.observable.list.BinaryFunction;
import app.observable.list.ChangeAction;
import app.observable.list.ChangeEvent;
import app.observable.list.ChangeListener;
import app.observable.list.ObservableList;
import app.observable.list.UnaryFunction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A wrapper around ObservableList that is able to group its contents based on specified rules.
 * @param <E> The type of the list that this ObservableTree will bind to.
 */
public class ObservableTree<E> implements ChangeListener<E>, Iterable<TreeNode<E>>{

    /**
     * Changes to filters, groupers or comparators each trigger a full rebuild through listeners
     * added in the constructor.
     */
    public ObservableList<UnaryFunction<E, Boolean>> filters;
    public ObservableList<UnaryFunction<E, Object>> groupers;
    public ObservableList<BinaryFunction<E, E, Integer>> comparators;
    public ArrayList<TreeListener<E>> listeners;
    /**
     * Null until setSource gets a non-null source and rebuild runs unsuspended; iterator() and
     * incremental updates need it set.
     */
    public List<TreeNode<E>> roots;
    /**
     * Flat leaf list in source order, before filtering.
     */
    public ArrayList<TreeNode<E>> nodes;
    public Comparator<TreeNode<E>> comparator;
    /**
     * While true, rebuild returns at once, so several filter, group or sort edits can be batched
     * before one rebuild.
     */
    public boolean suspended;
    public Iterable<E> source;

    public ObservableTree(){
        nodes = new ArrayList<>();
        this.filters = new ObservableList<>();
        this.groupers  = new ObservableList<>();
        this.comparators = new ObservableList<>();
        this.listeners = new ArrayList<>();

        // Tries comparators in order until one returns non-zero; with none, all nodes compare
        // equal.
        comparator = new Comparator<TreeNode<E>>() {
            @Override
            public int compare(TreeNode<E> item1, TreeNode<E> item2) {
                int result = 0;
                Iterator it = comparators.iterator();
                while(it.hasNext()){
                    result = ((BinaryFunction<E,E,Integer>)it.next()).apply(item1.value, item2.value);

                    if(result != 0){
                        break;
                    }
                }
                return result;
            }
        };

        suspended = false;

        filters.listeners.add(new FilterChangeListener(this));

        groupers.listeners.add(new GroupChangeListener(this));

        comparators.listeners.add(new SortChangeListener(this));
    }

    @Override
    public void onChanged(ChangeEvent<E> change) {

        ChangeAction action = change.action;

        if(action.equals(ChangeAction.ADD)){
            addNodes(change);
        }
        else if(action.equals(ChangeAction.MOVE)){
            // Only the flat node list is reordered; roots is left as it is.
            TreeNode<E> item = nodes.get(change.oldIndex);

            nodes.remove(change.oldIndex);
            nodes.add(change.oldIndex < change.newIndex ? change.newIndex - 1 : change.newIndex, item);
        }
        else if(action.equals(ChangeAction.REPLACE)){
            // Handled as removal of removedItems followed by insertion of addedItems.
            removeNodes(change);
            addNodes(change);
        }
        else if(action.equals(ChangeAction.REMOVE)){

            removeNodes(change);
        }
        else if(action.equals(ChangeAction.RESET)){
            // Re-reads the whole source and rebuilds from scratch.
            setSource(source);
        }

    }

    /**
     * Inserts each added item into nodes and into roots, walking or creating one group level per
     * grouper.
     */
    public void addNodes(ChangeEvent<E> change){
        int offset = 0;
        for (E item : change.addedItems) {
            Iterator filterIt = filters.iterator();
            boolean passes = true;

            while (filterIt.hasNext()) {
                UnaryFunction<E, Boolean> filter = (UnaryFunction<E, Boolean>) filterIt.next();

                // A rejected item stays out of roots but is still kept in the flat node list.
                if (!filter.apply(item)) {
                    passes = false;
                    break;
                }
            }

            // Create a node representing the new value.
            TreeNode<E> newNode = new TreeNode<E>(item);

            // Place the newly added item at the given index.
            int index = change.newIndex + offset++;

            if (!passes) {
                this.nodes.add(index, newNode);
                continue;
            }

            //Where to insert the new item
            TreeNode<E> insertInto = null;

            //If we have groupers
            if (groupers.size() > 0) {

                //The root nodes;
                List<TreeNode<E>> browser = roots;

                Iterator grouperIt = groupers.iterator();

                while (grouperIt.hasNext()) {
                    UnaryFunction<E, Object> grouper = (UnaryFunction<E, Object>) grouperIt.next();

                    Object groupKey = grouper.apply(newNode.value);

                    Iterable<TreeNode<E>> current = browser;

                    //Reset for each grouper we traverse.
                    insertInto = null;

                    // Looks for a group node with an equal key among this level's nodes; leaves,
                    // whose key is null, are skipped.
                    for (Object key : new Object[] { groupKey }) {
                        for (TreeNode<E> item1 : current) {
                            if (item1.key == null)
                                continue;

                            if (item1.key.equals(key)) {
                                current = item1.children;
                                insertInto = item1;
                            }
                        }
                    }

                    // No matching group: a new group node is appended at this level.
                    if (insertInto == null) {
                        TreeNode<E> newParent = new TreeNode<>(null, groupKey);

                        // Group nodes have no value to compare, so append
                        browser.add(newParent);

                        insertInto = newParent;
                    }

                    browser = insertInto.children;
                }

                // currentIndex is the end of the list, so without comparators the leaf is appended
                // to its deepest group.
                insertSorted(newNode, insertInto.children.size(), insertInto.children);

            } else {
                // Without groupers the leaf goes into roots at its position among the filtered
                // source items, unless comparators pick a sorted position.
                insertSorted(newNode, rootIndex(index), roots);
            }

            // Each item of one event goes in after the previous one, keeping source order.
            this.nodes.add(index, newNode);
        }
    }

    private int rootIndex(int index) {
        int count = 0;
        for (int i = 0; i < index; i++) {
            if (roots.contains(nodes.get(i))) count++;
        }
        return count;
    }

    public void removeNodes(ChangeEvent<E> change){

        // Items are matched by equals; with duplicates the first matching node is removed.
        for (E item : change.removedItems) {
            // Remove the now irrelevant node.
            TreeNode<E> nodeToRemove = findNode(nodes, item);

            nodes.remove(nodeToRemove);

            // Without groupers the leaf sits directly in roots; otherwise detach searches group
            // children, matching by identity since TreeNode does not override equals.
            if (groupers.isEmpty()) {
                // Remove from the top level if there are no groups.

                // Remove the now irrelevant node.
                TreeNode<E> root = findNode(roots, item);

                roots.remove(root);
            }
            else {
                // Recurse the tree until it is found.
                detach(nodeToRemove, roots);
            }
        }
        // Groups left without children are removed, from the deepest level up to roots.
        pruneEmpty(roots);
    }

    @Override
    public Iterator<TreeNode<E>> iterator() {
        return roots.iterator();
    }

    /**
     * Full recomputation: filter nodes, sort a copy if comparators exist, then regroup into a new
     * roots list.
     */
    public void rebuild(){

        if (suspended) return;

        // Create a filtered list of nodes.
        Iterable<TreeNode<E>> results = nodes;

        LinkedList<TreeNode<E>> filteredNodes = new LinkedList<>();

        // Filter the nodes.
        for (TreeNode<E> node : results) {

            Iterator it = filters.iterator();

            boolean passes = true;

            while (it.hasNext()) {

                UnaryFunction<E, Boolean> filter = (UnaryFunction<E, Boolean>) it.next();

                // Once one filter rejects, later filters are not called for that node.
                if (passes) {

                    passes = filter.apply(node.value);
                }
            }

            if (passes) {
                filteredNodes.add(node);
            }
        }

        // Construct a sorted copy if there are comparators.
        List<TreeNode<E>> sorted;

        if (!comparators.isEmpty()) {

            // Sorting a copy keeps nodes in source order; Collections.sort is stable, so equal
            // nodes keep source order too.
            sorted = new ArrayList<>(filteredNodes.size());

            for (TreeNode<E> item : filteredNodes) {
                sorted.add(item);
            }

            Collections.sort(sorted, comparator);

        } else {
            // Without comparators the filtered list is used directly; with no groupers it becomes
            // roots itself.
            sorted = filteredNodes;
        }

        // Generate a grouping structure.
        roots = groupBy(sorted, 0);

        // Notify that the tree has been changed.
        for (TreeListener<E> l : listeners) {
            // Listeners run after roots has been replaced.
            TreeEvent<E> event = new TreeEvent<E>();
            l.onTreeChanged(event);
        }
    }

    /**
     * Depth-first pre-order: each node is added before its children.
     */
    public final void flatten(List<TreeNode<E>> flattened, List<TreeNode<E>> tree) {
        for (TreeNode<E> root : tree) {
            flattened.add(root);
            flatten(flattened, root.children);
        }
    }

    public void setSource(Iterable<E> source){

        // Old nodes and roots are dropped first, so a null source leaves an empty tree with roots
        // null.
        nodes.clear();

        this.source = source;

        roots = null;

        if (source == null) return;

        Iterable<E> results = source;

        // Generate nodes.
        for (E item : results) {

            TreeNode<E> node = new TreeNode<E>(item);

            nodes.add(node);
        }

        // Generate the tree.
        rebuild();
    }


    /**
     * Groups by groupers.get(index) and recurses per group; group order follows first appearance,
     * preserving any earlier sort. A null key still forms a group node, which pruneEmpty and
     * addNodes then treat as a leaf.
     */
    public List<TreeNode<E>> groupBy(List<TreeNode<E>> items, int index){

        //Trivial case, no groupers.
        if (groupers.size() == 0) return items;

        //Base case, we've traveled down the virtual tree and there are no more groupers to iterate over.
        if (index >= groupers.size()) return items;

        //Get the current grouper.
        UnaryFunction<E, Object> grouper = groupers.get(index);

        //The map for the current grouping.
        Map<Object, TreeNode<E>> map = new LinkedHashMap<Object, TreeNode<E>>();

        //Extract the groups into a dictionary.
        for (TreeNode<E> item : items) {
            Object key = grouper.apply(item.value);

            if (!map.containsKey(key)) {
                //This grouping hasn't been encountered yet.
                TreeNode<E> parent = new TreeNode<>(null, key);

                parent.children.add(item);

                map.put(key, parent);
            } else {
                TreeNode<E> parent = map.get(key);

                parent.children.add(item);
            }
        }

        //Return the groupings at this level of the tree.
        ArrayList<TreeNode<E>> treeLevel = new ArrayList<>(map.values());

        //Generate new groups for each group.
        for (TreeNode<E> item : treeLevel) {

            Iterable<TreeNode<E>> subItems = groupBy(item.children, index + 1);

            if (subItems == null) throw new IllegalArgumentException("items cannot be null.");

            // At the last level recursion returns item.children itself; clearing it before copying
            // would empty the group.
            ArrayList<TreeNode<E>> targetList = item.children;

            // Items have been modified in place.
            if (subItems == targetList) {
                continue;
            }

            targetList.clear();

            for (TreeNode<E> subItem : subItems) {
                targetList.add(subItem);
            }
        }

        return treeLevel;
    }

    /**
     * Recursively strips empty groups from the tree.
     */
    public void pruneEmpty(List<TreeNode<E>> items){
        // Removals are collected and applied after the loop, since removing while iterating items
        // would throw ConcurrentModificationException.
        LinkedList<TreeNode<E>> linkedList = new LinkedList<>();

        for (TreeNode<E> item : items) {

            // Only prune grouping nodes.
            if (item.key == null) continue;

            // Children are pruned first, so a group holding only empty groups is removed too.
            if (item.children.isEmpty()) {
                linkedList.add(item);
            }
            else {
                pruneEmpty(item.children);

                if (item.children.isEmpty()) {
                    linkedList.add(item);
                }
            }
        }

        for (TreeNode<E> item : linkedList) {
            items.remove(item);
        }
    }

    /**
     * Removes node from the first children list holding it; a node directly in items is not
     * removed. return exits only this recursion level.
     */
    public void detach(TreeNode<E> node, List<TreeNode<E>> items) {

        for (TreeNode<E> item : items) {
            if (item.children.remove(node)) {
                return;
            }
            else {
                detach(node, item.children);
            }
        }
    }

    /**
     * Returns the first node whose value equals item, or null; a node with a null value throws
     * NullPointerException.
     */
    public TreeNode<E> findNode(Iterable<TreeNode<E>> items, E item){
        for (TreeNode<E> grouping : items) {
            if (grouping.value.equals(item)) return grouping;
        }
        return null;
    }

    /**
     * Without comparators the node goes at currentIndex; with comparators binary search picks its
     * position and currentIndex is ignored.
     */
    public void insertSorted(TreeNode<E> node, int currentIndex, List<TreeNode<E>> siblings) {

        int newIndex;

        if (this.comparators.size() == 0) {

            // No need to sort.
            newIndex = -1;
        }
        else {
            int startIndex = 0;
            int endIndex = siblings.size() - 1;

            newIndex = findInsertIndex(siblings, startIndex, endIndex, node, comparator);

            if (newIndex == -1) {
                newIndex = 0;
            }
        }

        int k = newIndex != -1 ? newIndex : currentIndex;

        siblings.add(k, node);
    }

    /**
     * Binary search over the inclusive range startIndex..endIndex of a sorted list, e.g. values 1,
     * 3, 5 and item 4 give pivot 1, then range 2..2, result 2.
     */
    public static <E> int findInsertIndex(
            List<TreeNode<E>> items,
            int startIndex,
            int endIndex,
            TreeNode<E> item,
            Comparator<TreeNode<E>> comparator) {

        if (items.size() == 0) return 0;

        // startIndex equal to size means insert at the end; otherwise item goes before
        // items[startIndex] when not greater.
        if (startIndex >= endIndex) {
            if (startIndex == items.size()) return startIndex;

            return comparator.compare(item, items.get(startIndex)) <= 0 ? startIndex : startIndex + 1;
        }

        // Written this way so the sum startIndex + endIndex cannot overflow int.
        int pivot = (endIndex - startIndex) / 2 + startIndex;

        int compareResult = comparator.compare(item, items.get(pivot));

        if (compareResult < 0) {
            return findInsertIndex(items, startIndex, pivot - 1, item, comparator); // Lo half
        } else if (compareResult > 0) {
            return findInsertIndex(items, pivot + 1, endIndex, item, comparator); // Hi half
        } else {
            return pivot;
        }
    }
}
