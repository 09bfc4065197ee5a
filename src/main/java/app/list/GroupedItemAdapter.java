/*
 * Shows a source list in a RecyclerView as a flat sequence of group headers and items taken from
 * an ObservableTree. The tree follows the source, and each tree change flattens its roots into
 * flatItems and refreshes the whole adapter. Every position-based method reads flatItems rather
 * than the inherited items list, and flatItems is assigned only in onTreeChanged. A node with
 * children is a header: it gets a negative view type, the header layout and its key as text. Other
 * nodes get type 0, the item layout and their value. ignoreNextChange drops exactly one tree
 * event.
 */
package app.list;

import com.proveck.belkin.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.observable.list.ObservableList;
import app.observable.tree.ObservableTree;
import app.observable.tree.TreeEvent;
import app.observable.tree.TreeListener;
import app.observable.tree.TreeNode;

import java.util.ArrayList;
import java.util.List;

public class GroupedItemAdapter extends ItemAdapter implements TreeListener {

    public ObservableTree groupTracker;
    public List flatItems;
    public boolean ignoreNextChange = false;
    
    public GroupedItemAdapter(List source) {
        super(source);
        
        
        groupTracker = new ObservableTree();
        // Registered before setSource, so a change raised while loading the source reaches
        // onTreeChanged.
        groupTracker.listeners.add(this);
        // detach the tracker from its previous source before loading the new one
        Iterable oldSource = groupTracker.source;
        // instanceof is false for null, so nothing is removed while the tracker has no source yet.
        if (oldSource instanceof ObservableList) {
            ((ObservableList) oldSource).listeners.remove(groupTracker);
        }
        groupTracker.setSource((Iterable)source);
        // Only observable sources keep the tracker updated; a plain list is read once by
        // setSource.
        if (source instanceof ObservableList) {
            ((ObservableList) source).listeners.add(groupTracker);
        }
    }
    
    @Override
    public final int getItemViewType(int position) {
        TreeNode data = (TreeNode) flatItems.get(position);
        
        // group headers get a negative view type
        if (isGroupHeader(data)) {
            Object key = data.key;
            return -123;
        } else {
            Object value = data.value;
            return 0;
        }
    }
    
    @Override
    public Object getItem(int position) {
        TreeNode group = getGroup(position);
        if(group == null) {
            return null;
        }
        
        
        // Returns the value, or the key when the value is null; out-of-range positions give null.
        if(group.value != null) {
            return group.value;
        }
        
        return group.key;
    }
    
    
    public TreeNode getGroup(int position) {
        if(position < 0 || position >= getItemCount()) {
            return null;
        }
        
        TreeNode group = (TreeNode) flatItems.get(position);
        return group;
    }
    
    
    public final boolean isGroupHeader(TreeNode data) {
        // A group with no children counts as an item row, not a header.
        if(data == null || data.children.isEmpty()) {
            return false;
        }
        
        return true;
    }


    @Override
    public void onTreeChanged(TreeEvent event) {
        // The skipped event leaves flatItems untouched, and the flag is reset so that the next
        // change is processed.
        if (ignoreNextChange) {
            ignoreNextChange = false;
            return;
        }

        // A new list replaces flatItems instead of editing it, and notifyDataSetChanged rebinds
        // every row.
        ArrayList list = new ArrayList<>();
        groupTracker.flatten(list, groupTracker.roots);
        flatItems = list;
        
        notifyDataSetChanged();
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        
        //type for groups is negative
        if (viewType < 0) {
            return createGroupHeaderView(parent, viewType);
        } else {
            return createItemView(parent, viewType);
        }
    }

    public ItemViewHolder createGroupHeaderView(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layoutHeaderItem = R.layout.simple_group_header_item;
        View view = inflater.inflate(layoutHeaderItem, parent, false);
        
        GroupHeaderViewHolder holder = new GroupHeaderViewHolder(view);
        return holder;
    }
    
    public void bindHeaderText(ItemViewHolder item, Object value) {
        // Holders of any other type are left untouched; String.valueOf turns a null value into
        // "null".
        if (item instanceof GroupHeaderViewHolder == false) {
            return;
        }


        String title = String.valueOf(value);
        
        GroupHeaderViewHolder groupHeader = (GroupHeaderViewHolder) item;
        
        groupHeader.headerText.setText(title);
    }


    @Override
    public long getItemId(int position) {

        TreeNode data = (TreeNode) flatItems.get(position);
        
        // Headers use their key and items their value. Equal hash codes give equal ids, and a null
        // key or value throws NullPointerException.
        Object key = data.value;
        if(isGroupHeader(data)) {
            key =  data.key;
        }
        
        int hash = key.hashCode();
        
        long itemId = hash;
        
        return itemId;
    }
    

    @Override
    public final void onBindViewHolder(ItemViewHolder holder, int position) {
        
        TreeNode node = (TreeNode) flatItems.get(position);        
        if(isGroupHeader(node)) {
            // Headers show the key and items show the value, matching the choice made in
            // getItemId.
            this.bindHeaderText(holder, node.key);
            
        } else {
            this.bindItemText(holder, node.value);
        }
    }
    
    

    
    @Override
    public final int getItemCount() {
        return flatItems.size();
    }
    
    public ItemViewHolder createItemView(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layoutItem = R.layout.simple_list_item;
        View view = inflater.inflate(layoutItem, parent, false);
        // Items also use GroupHeaderViewHolder, bound to text1, so the instanceof check in
        // bindItemText passes.
        GroupHeaderViewHolder holder = new GroupHeaderViewHolder(view, R.id.text1);
        return holder;
    }
    
    public void bindItemText(ItemViewHolder holder, Object value) {
        
        if (holder instanceof GroupHeaderViewHolder) {
            GroupHeaderViewHolder groupHeader = (GroupHeaderViewHolder) holder;
    
            String title = String.valueOf(value);
            groupHeader.headerText.setText(title);
            
        } 
    }
}
