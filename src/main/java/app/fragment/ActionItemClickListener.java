/*
 * Click handler that opens the barcode scanner through the owning product selection fragment
 * whenever any entry of its list is clicked, whatever the position or id.
 */
package app.fragment;

import android.view.View;
import android.widget.AdapterView;

public class ActionItemClickListener implements AdapterView.OnItemClickListener {
    public final ProductSelectionFragment owner;

    public ActionItemClickListener(ProductSelectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	ProductSelectionFragment.launchBarcodeScanner(owner);
    }
}
