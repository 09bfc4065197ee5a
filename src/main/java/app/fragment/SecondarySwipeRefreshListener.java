/*
 * Pull-to-refresh handler for the barcode grid. Each swipe asks the owning fragment to reload
 * products, passing owner.barcodeGrid.
 */
package app.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SecondarySwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ProductSelectionFragment owner;

    public SecondarySwipeRefreshListener(ProductSelectionFragment owner) {
        this.owner = owner;
    }

    @Override public void onRefresh() {	
        ProductSelectionFragment.startProductUpdate(owner, owner.barcodeGrid);
    }
}
