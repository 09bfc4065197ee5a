/*
 * Click handler for the product grid that starts the picture-taking camera activity for the chosen
 * product, or the barcode scanner for the first entry in combined mode. It first disables the grid
 * and marks the clicked cell, then frees the owner's bitmaps. It picks the automatic or the manual
 * camera activity by whether the database has video guidance for the product.
 */
package app.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.prinolin.scrypto.controller.Camera1AutomaticPictureTakingActivity;
import com.prinolin.scrypto.controller.Camera1ManualPictureTakingActivity;
import com.proveck.belkin.R;

import app.camera.BaseCaptureActivity;

public class ProductItemClickListener implements AdapterView.OnItemClickListener {
    public final ProductSelectionFragment owner;

    public ProductItemClickListener(ProductSelectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Disabling the grid blocks further clicks while the next screen starts.
    	owner.productGrid.setEnabled(false);
    	view.setBackgroundResource(R.drawable.pink_border);
    	
    	// in combined mode the first entry opens the barcode scanner
    	if (owner.selectionFlag == BaseCaptureActivity.ProductMode.COMBINED && position == 0) {
    		ProductSelectionFragment.launchBarcodeScanner(owner);
    		return;
    	}
		
		// products is indexed by the grid position, so it must hold the same entries in the same
		// order as the grid shows them.
		int productId = owner.products[position].item.id;

        owner.recycleBitmaps();
        System.gc();

        ActivityManager m = (ActivityManager) owner.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        m.getMemoryInfo(mi);
        m.getMemoryClass();
        m.getLargeMemoryClass();

        Bundle extras = new Bundle();
        extras.putInt("product", productId);
        
        Intent cameraIntent = null;
        boolean videoGuidance = owner.database.hasVideoGuidance(productId);
        if(videoGuidance) {
        	cameraIntent = new Intent(owner.getActivity(), Camera1AutomaticPictureTakingActivity.class);
        } else {
        	cameraIntent = new Intent(owner.getActivity(), Camera1ManualPictureTakingActivity.class);
        }
        
        cameraIntent.putExtras(extras);
        // The result comes back to the owner fragment's onActivityResult with request code 123.
        owner.startActivityForResult(cameraIntent, 123);
    }
}
