/*
 * Wraps an inner ItemAdapter, adding an optional header row before its items and an optional
 * footer row after them, and lets one inner position be drawn as a separator. Methods that take a
 * position subtract the header count (0 or 1) before asking the inner adapter, and the wrapper's
 * own view types mark header, footer and separator rows. Items and selection come from the inner
 * adapter. Each observer registered on the wrapper is also registered on the inner adapter through
 * a ForwardingObserver, which adds the header count back to reported positions, and observerMap
 * lets unregistering remove that same ForwardingObserver.
 */
package app.list;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.observable.tree.ItemHolder;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HeaderFooterAdapter extends ItemAdapter {

    /**
     * The wrapper's own view types. An inner view type equal to one of these is handled by the
     * wrapper in onCreateViewHolder and never reaches the inner adapter.
     */
    private final static int HEADER_TYPE = -103;
    private final static int FOOTER_TYPE = -104;
    private final static int UNDERLAY_ITEM_TYPE = -105;
    private final static int OVERLAY_ITEM_TYPE = -106;
    private final static int SEPARATOR_TYPE = -107;

    /**
     * When non-null, adds one row at position 0 and shifts every inner position by one.
     */
    public View headerView;
    /**
     * When non-null, adds one row after the last inner item.
     */
    public View footerView;

    /**
     * getItemCount, getItems, getItemViewType and onBindViewHolder allow this to be null, but
     * getItemId and getSelection dereference it directly.
     */
    public ItemAdapter innerAdapter;
    /**
     * Maps each observer registered on the wrapper to the ForwardingObserver registered for it on
     * the inner adapter.
     */
    public HashMap<RecyclerView.AdapterDataObserver, ForwardingObserver> observerMap;

    /**
     * Inner position, header not counted, that is drawn as a separator; -1 means none.
     */
    public int separatorPosition = -1;
    /**
     * Separator size in pixels; onBindViewHolder uses the height when it is non-zero and otherwise
     * the width.
     */
    public int separatorWidth = -1;
    public int separatorHeight = -1;

    /**
     * super receives the inner items at construction, but getItems is overridden to keep reading
     * them from the inner adapter.
     */
    public HeaderFooterAdapter(ItemAdapter adapter) {
        super(adapter.getItems());
        innerAdapter = adapter;
        observerMap = new HashMap<>();
    }

    public int getHeaderCount() {
        return (headerView != null ? 1 : 0);
    }

    /**
     * Example: header, footer and 5 inner items give 7 rows: header 0, inner 1 to 5, footer 6.
     */
    @Override
    public int getItemCount() {
        int headers = getHeaderCount();
        int footers = (this.footerView != null ? 1 : 0);
        int total = headers + footers;

        if(innerAdapter != null) {
            total += innerAdapter.getItemCount();
        }
        return total;
    }

    @Override
    public long getItemId(int position) {
        // Header, footer and out-of-range positions return -1. With a header, position 3 maps to
        // inner position 2.
        int adjustedPosition = position - getHeaderCount();

        if(adjustedPosition >= 0 && adjustedPosition < innerAdapter.getItemCount()) {
            return innerAdapter.getItemId(adjustedPosition);
        }

        return -1;
    }

    @Override
    public List getItems() {
        if(innerAdapter != null) {
            return innerAdapter.getItems();
        }
        // A new empty list on each call, so changes to it reach no adapter.
        return new ArrayList();
    }

    @Override
    public ItemHolder getSelection() {
        return innerAdapter.getSelection();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = (headerView != null ? 1 : 0);

        // Rows are tested in the order header, inner, footer; any position past the inner items is
        // typed as a footer.
        if(headerView != null && position == 0) {
            return HEADER_TYPE;
        } else if(innerAdapter != null && position - headers < innerAdapter.getItemCount()){
            // The separator test runs before the inner type is asked, so the inner adapter never
            // supplies that position's type.
            if(position - headers == separatorPosition) {
                return SEPARATOR_TYPE;
            }
            return innerAdapter.getItemViewType(position - headers);
        } else {
            if(innerAdapter != null) {
                innerAdapter.getItemCount();
            }
            return FOOTER_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Header and footer views come ready-made, so only inner positions are bound.
        if(position < getHeaderCount()) {
            return;
        } else {
            position -= getHeaderCount();

            if(innerAdapter == null) {
                return;
            }

            if(position >= innerAdapter.getItemCount()) {
                return;
            }

            // Selected state is set on every inner row, the separator included, by testing the
            // item against the selection's items.
            ItemHolder selectionHolder = innerAdapter.getSelection();
            Object currentItem = innerAdapter.getItem(position);

            boolean isSelected = selectionHolder.items.contains(currentItem);

            holder.itemView.setSelected(isSelected);

            // The separator row is coloured and sized here instead of being bound by the inner
            // adapter.
            if(position == separatorPosition) {
                View itemView = holder.itemView;
                if(itemView != null) {
                    itemView.setBackgroundColor(Color.parseColor("#eeeeee"));
                }
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();

                if(params == null) {
                    // A non-zero height gives a full-width horizontal bar; otherwise it is a
                    // full-height bar separatorWidth wide.
                    if(separatorHeight != 0) {
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, separatorHeight);
                    } else {
                        params = new ViewGroup.LayoutParams(separatorWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                } else {
                    if(separatorHeight != 0) {
                        params.height = separatorHeight;
                    } else {
                        params.width = separatorWidth;
                    }
                }

                holder.itemView.setLayoutParams(params);
            } else {
                innerAdapter.onBindViewHolder(holder, position);
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every header or footer holder wraps the same single headerView or footerView instance.
        if(viewType == HEADER_TYPE) {
            return new ItemViewHolder(headerView);
        } else if(viewType == FOOTER_TYPE) {
            return new ItemViewHolder(footerView);
        } else if(viewType == UNDERLAY_ITEM_TYPE) {
            return new ItemViewHolder(null);
        } else if(viewType == OVERLAY_ITEM_TYPE) {
            return new ItemViewHolder(null);
        } else if(viewType == SEPARATOR_TYPE) {
            // Full-size container with a left-aligned and a right-aligned horizontal slot
            RelativeLayout separator = new RelativeLayout(parent.getContext());
            separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            LinearLayout leftContainer = new LinearLayout(parent.getContext());
            RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            leftContainer.setLayoutParams(leftParams);
            leftContainer.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout rightContainer = new LinearLayout(parent.getContext());
            RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            rightContainer.setLayoutParams(rightParams);
            rightContainer.setOrientation(LinearLayout.HORIZONTAL);

            separator.addView(leftContainer);
            separator.addView(rightContainer);
            return new ItemViewHolder(separator);
        }

        // All other view types belong to the inner adapter.
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * The map keeps the wrapper so that unregisterAdapterDataObserver can unregister the same instance from the
     * inner adapter.
     */
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        ForwardingObserver forwardingObserver = new ForwardingObserver(observer);
        observerMap.put(observer, forwardingObserver);

        // With no inner adapter, the ForwardingObserver is still stored but is registered nowhere.
        if (innerAdapter != null) {
            innerAdapter.registerAdapterDataObserver(forwardingObserver);
        }
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);

        ForwardingObserver forwardingObserver = null;

        // An observer never registered here is only removed from the wrapper itself.
        if(observerMap.containsKey(observer)) {
            forwardingObserver = observerMap.get(observer);
            observerMap.remove(observer);
        }

        if(innerAdapter != null && forwardingObserver != null) {
            innerAdapter.unregisterAdapterDataObserver(forwardingObserver);
        }
    }

    /**
     * Forwards inner notifications to the delegate, shifting positions past the header row.
     */
    public class ForwardingObserver extends RecyclerView.AdapterDataObserver {
        public RecyclerView.AdapterDataObserver delegate;

        public ForwardingObserver(RecyclerView.AdapterDataObserver delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onChanged() {
            // A full change carries no positions, so there is nothing to shift.
            delegate.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Example: with a header, an inner change at 2 for 3 items is reported as rows 3 to 5.
            delegate.onItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            delegate.onItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            delegate.onItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            delegate.onItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Both ends shift by the same header count, so the distance of the move is unchanged.
            delegate.onItemRangeMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount(), itemCount);
        }
    }
}
