/*
 * RecyclerView adapter over a plain list. Each row is a GroupHeaderViewHolder inflated from the
 * list-item layout, and its text is String.valueOf of the item. Stable ids are turned on, and each
 * id is the item's hash code.
 */
package app.list;

import com.proveck.belkin.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.observable.tree.ItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows a list of items, one text row per item.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    public List items;
    public List<Object> extraItems = new ArrayList<>();
    public ItemHolder selection;
    

    public ItemAdapter(List source) {
        selection = new ItemHolder();
        items = source;
        // With stable ids, getItemId must give the same id for the same item across data changes.
        setHasStableIds(true);
    }
    
    public List getItems() {
        return items;
    }
    
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < 0 || position >= getItemCount()) {
            return null;
        }

        return items.get(position);
    }
    
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layoutItem = R.layout.simple_list_item;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(layoutItem, parent, false);
        GroupHeaderViewHolder holder = new GroupHeaderViewHolder(view, R.id.text1);
        return holder;
    }
    
    public ItemHolder getSelection() {
        return selection;
    }
    
    
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        
        
        // Holders of other types get no text.
        if (holder instanceof GroupHeaderViewHolder) {
            GroupHeaderViewHolder groupHeader = (GroupHeaderViewHolder) holder;
        
            Object item = this.getItems().get(position);
    
            String title = String.valueOf(item);
            groupHeader.headerText.setText(title);
            
        }
    
    }
    


    @Override
    public int getItemCount() {
        // The count goes through getItems, so a subclass overriding getItems also changes the
        // count.
        return this.getItems().size();
    }

    @Override
    public long getItemId(int position) {

        // Out-of-range positions return NO_ID. Items with equal hash codes, such as two equal
        // strings, share one id.
        if (position < 0 || position >= items.size()) {
            return RecyclerView.NO_ID;
        }
        
        Object item = getItems().get(position);
        int hash = item.hashCode();

        long itemId = hash;
        return itemId;
    }
}
