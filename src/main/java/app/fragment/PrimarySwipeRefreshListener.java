/*
 * Pull-to-refresh handler for the product grid. Each swipe asks the owning fragment to reload
 * products, passing owner.productGrid.
 */
package app.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PrimarySwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ProductSelectionFragment owner;

    public PrimarySwipeRefreshListener(ProductSelectionFragment owner) {
        this.owner = owner;
    }

    @Override public void onRefresh() {
        ProductSelectionFragment.startProductUpdate(owner, owner.productGrid);
    }
}
