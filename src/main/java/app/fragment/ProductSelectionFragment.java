/*
 * Shows a grid of product pictures, or a single barcode-scanner tile, for the user to choose from,
 * depending on the ProductMode parsed from the arguments in onCreate. Each onResume frees the
 * previous bitmaps, rebuilds the product array from the database, and rebinds adapters and click
 * and swipe listeners to the views found in onCreateView, so onCreateView must have run first. A
 * refresh goes through startProductUpdate, which disables the grid and starts an UpdateCheckTask
 * with the fragment as callback. onUpdateCheckResult then either navigates away or re-enables the
 * grid and stops the refresh indicator.
 */
package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prinolin.scrypto.configuration.ConfigurationManagerBase;
import com.prinolin.scrypto.controller.Camera1BarCodeScannerActivity;
import com.proveck.belkin.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.navigation.ActivityNavigator;
import app.camera.BaseCaptureActivity;
import app.camera.BaseCaptureActivity.ProductMode;
import app.camera.BaseMenuActivity;
import app.camera2.SortableBitmap;
import app.model.ZoneData;
import app.net.task.ResultCallback;
import app.net.task.UpdateCheckTask;
import app.camera2.ConfigHelper;
import app.ui.adapters.BarcodeAdapter;
import app.ui.adapters.OutdatedAdapter;
import app.ui.adapters.ProductAdapter;

/**
 * This fragment lets the user select a product.
 * Basically it's just a grid view with a picture and a text
 *
 */
public class ProductSelectionFragment extends DatabaseFragment implements ResultCallback {

	public static final String TAG = ProductSelectionFragment.class.getSimpleName();

	/**
	 * Current products in display order, or null when none could be built; replaced on every
	 * onResume after its bitmaps have been recycled.
	 */
	public SortableBitmap[] products;

	public GridView productGrid;

	public GridView barcodeGrid;

	public TextView messageText;

	public SwipeRefreshLayout productsRefresh;

	public SwipeRefreshLayout barcodeRefresh;

	/**
	 * Null when the fragment has no arguments, and onResume then treats it like any mode other
	 * than ONLY and COMBINED.
	 */
	public BaseCaptureActivity.ProductMode selectionFlag;

	/**
	 * The flag is stored as a string and parsed back in onCreate, so it should be the exact name
	 * of a ProductMode constant such as ONLY or COMBINED.
	 */
	public static ProductSelectionFragment newInstance (String flag) {
		Bundle bundle = new Bundle();
		bundle.putString("barcode_selection_flag", flag);
		ProductSelectionFragment productSelectionFragment = new ProductSelectionFragment();
		productSelectionFragment.setArguments(bundle);
		return productSelectionFragment;
	}

	/**
	 * Frees the pixel memory of each product bitmap that is still live and clears the reference,
	 * so a second call skips entries already handled.
	 */
	public final void recycleBitmaps() {
		if (products == null) {
			return;
		}
		for (SortableBitmap product : products) {
			Bitmap bitmap = product.bitmap;
			if (bitmap != null && bitmap.isRecycled() == false) {
				product.bitmap.recycle();
				product.bitmap = null;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments()!= null) {
			Bundle bundle = getArguments();
			ProductMode updateTypeKey = ProductMode.NONE;
			// A missing key, or a null stored under it, yields the default "NONE".
			String s = bundle.getString("barcode_selection_flag", "NONE");
			try {
				// valueOf is case-sensitive, so an unknown name such as "only" throws and falls
				// back to NONE below.
				updateTypeKey = ProductMode.valueOf(s);
			} catch (IllegalArgumentException iae) {
				updateTypeKey = ProductMode.NONE;
			}
			this.selectionFlag = updateTypeKey;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		super.configure();
		view = inflater.inflate(R.layout.fragment_product_selection, container, false);

		productGrid = (GridView) view.findViewById(R.id.fragment_products_list_view);
		barcodeGrid = (GridView) view.findViewById(R.id.gridViewBarcode);
		messageText = (TextView) view.findViewById(R.id.gridViewProductSelectionText);
		productsRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshGridView);
		barcodeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshGridViewBarcode);
		// DEFAULT_KEYS_SHORTCUT makes key presses the host activity doesn't handle try its menu
		// shortcuts.
		getActivity().setDefaultKeyMode(Activity.DEFAULT_KEYS_SHORTCUT);

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();

		// In ONLY mode only the barcode tile's refresh layout is made visible; every other mode
		// shows the product grid's.
		if (selectionFlag == ProductMode.ONLY) {
			barcodeRefresh.setVisibility(View.VISIBLE);
			messageText.setText(R.string.choose_brand_barcode);
		} else {
			productsRefresh.setVisibility(View.VISIBLE);
			messageText.setText(R.string.choose_brand);
		}

		// First clean the products bitmaps
		recycleBitmaps();

		// This local shadows the field and stays null when there is no database, either map is
		// missing, or the products map is empty.
		SortableBitmap[] products = null;
		if (database != null) {
			// Existing products
			Map<Integer, Bitmap> bitmaps = database.getPictures(1);
			// Pictures and product records are joined by product id, and a picture whose id has no
			// ZoneData is dropped.
			Map<Integer, ZoneData> zoneDataMap = database.getProducts();
			List<Integer> packIdList = database.getProductIdListWithBarcodeSelection();
			if (zoneDataMap != null && bitmaps != null) {
				if (zoneDataMap.size() > 0) {
					// Rebuild the list of products
					Map<Integer, SortableBitmap> map = new TreeMap<Integer, SortableBitmap>();
					for (Map.Entry<Integer, Bitmap> entry : bitmaps.entrySet()) {
						final int key = entry.getKey();
						// If combined selection , donot include BarcodeApproved Products
						if ((selectionFlag == BaseCaptureActivity.ProductMode.COMBINED)
								&& packIdList.contains(new Integer(key))) {
							continue;
						}
						ZoneData zoneData = zoneDataMap.get(key);
						if (zoneData != null) {
							Bitmap bitmap = entry.getValue();
							// Each picture is brought to 267x200 before it is wrapped.
							bitmap = scaleBitmap(bitmap);
							SortableBitmap sortableBitmap = new SortableBitmap(zoneData, bitmap);
							// The TreeMap holds one entry per product id, in ascending id order,
							// before the sort below.
							map.put(key, sortableBitmap);
						}
					}

					// Retrieve the list
					List<SortableBitmap> list = new ArrayList<SortableBitmap>();
					Collection<SortableBitmap> values = map.values();
					list.addAll(values);
					// The final order comes from SortableBitmap's own comparison, not from the
					// ids.
					Collections.sort(list);

					if (selectionFlag == ProductMode.COMBINED) {
						SortableBitmap barcodeLabel = new SortableBitmap(
								new ZoneData(0, "",getResources().getString(R.string.barcode_scanner_label),
										new Date(), null)
								, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.barcode_selection)));
						// Inserted after sorting so that in COMBINED mode the barcode scanner tile
						// is first, with ZoneData id 0 and an empty second field.
						list.add(0, barcodeLabel);
					}

					// Convert it into a static array
					SortableBitmap[] tbl = new SortableBitmap[list.size()];

					products = list.toArray(tbl);
				}
			}
		}

		// Assigned even when null, so a failed rebuild leaves no stale array behind.
		this.products = products;

		// re-activate the product grid
		productGrid.setEnabled(true);

		// make sure the configuration is loaded
		if (((BaseMenuActivity)getActivity()).configManager.getFileBasedConfiguration() == null) {
			((BaseMenuActivity)getActivity()).configManager.setCurrentStyleMapAndMenu(getActivity());
		}

		//Bind barcode widget
		BarcodeAdapter customGridAdapter = new BarcodeAdapter(getActivity(), new Integer[] {R.drawable.barcode_selection},
				 new Integer[] {R.string.barcode_scanner_label});
		// The barcode grid is bound with one fixed tile in every mode, whatever the database
		// holds.
		barcodeGrid.setAdapter(customGridAdapter);
		barcodeGrid.setOnItemClickListener(new ActionItemClickListener(this));
		// The expired notice replaces the grid only when no products were built. When products
		// exist, or the configuration isn't expired, the three-column product grid is used, even
		// with a null products array.
		if (products == null && ConfigurationManagerBase.isExpired()) {
			messageText.setVisibility(View.VISIBLE);
			messageText.setText("");
			OutdatedAdapter outdatedAdapter = new OutdatedAdapter(getActivity(),getString(R.string.empty_products_expired));
			productGrid.setNumColumns(1);
			productGrid.setAdapter(outdatedAdapter);
		} else {
			messageText.setVisibility(View.VISIBLE);
			// The menu passed here comes from the configuration that the check above loads when
			// getFileBasedConfiguration returned null.
			ProductAdapter adapter = new ProductAdapter(getActivity(), products, ((BaseMenuActivity)
					getActivity()).configManager.getMenu());
			productGrid.setNumColumns(3);
			productGrid.setAdapter(adapter);
			productGrid.setOnItemClickListener(new ProductItemClickListener(this));
		}

		//Refresh Listener on Products Grid
		productsRefresh.setOnRefreshListener(new PrimarySwipeRefreshListener(this));

		//Refresh Listener on Barcode Widget
		barcodeRefresh.setOnRefreshListener(new SecondarySwipeRefreshListener(this));
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	public static void launchBarcodeScanner(ProductSelectionFragment fragment) {
		Intent intent = new Intent(fragment.getActivity(), Camera1BarCodeScannerActivity.class);
		Bundle bundle = new Bundle();
		// The scanner receives the configured default torch state as FLASH_STATE, and NO_HISTORY
		// keeps it out of the back stack once the user leaves it.
		bundle.putBoolean("FLASH_STATE", fragment.configManager.getDefaultTorchStateForBarcodeScanner());
		intent.putExtras(bundle);
		intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
		fragment.startActivity(intent);
	}

	//Update Callback
	@Override
	public void onUpdateCheckResult(int value) {
		// Results 3, 5 and 6 reset the settings and navigate, and the method then carries on with
		// the checks below.
		if ((value == 6) ||
				(value == 5) ||
				(value == 3)) {
			((BaseCaptureActivity) getActivity()).resetSettings();
			ActivityNavigator.navigate(getActivity());
		}
		boolean error = false;
		// With no database the method returns here, before any grid is re-enabled or its refresh
		// indicator stopped.
		if (database == null) {
			return;
		}
		// The sync date is saved for every result once a database exists, even when one of the
		// checks below fails.
		configManager.saveSynchroDate("synchro_date", Calendar.getInstance().getTime());
		if (database.getResultsToSend() > 0) {
			error = true;
		}
		if (database.isProductsTableEmpty() == true) {
			error = true;
		}

		if (value == 1) {
			error = true;
		}

		// Pending results to send, an empty products table or a result of 1 each lead to
		// navigation instead of restoring the grid.
		if (error == true) {
			if (getActivity() != null) {
				ActivityNavigator.navigate(getActivity());
			}
		} else {
			// Restores the grid that startProductUpdate disabled for this mode and stops its
			// refresh indicator.
			if (selectionFlag == ProductMode.ONLY) {
				messageText.setText(R.string.choose_brand_barcode);
				barcodeGrid.setEnabled(true);
				barcodeRefresh.setRefreshing(false);
			} else {
				messageText.setText(R.string.choose_brand);
				productGrid.setEnabled(true);
				productsRefresh.setRefreshing(false);
			}
		}
	}

	//Starts a product update from the given grid, unless the configuration has expired
	public static void startProductUpdate(ProductSelectionFragment fragment, GridView gridView) {
		// An expired configuration skips the update and navigates away.
		if (ConfigurationManagerBase.isExpired() == true) {
			if (fragment.getActivity() != null) {
				ActivityNavigator.navigate(fragment.getActivity());
			}
		} else {
			fragment.messageText.setText(R.string.performing_update);
			// The grid stays disabled until onUpdateCheckResult re-enables it.
			gridView.setEnabled(false);
			// The fragment is the callback, so the outcome arrives in onUpdateCheckResult.
			UpdateCheckTask updateCheckTask = new UpdateCheckTask(fragment);
			ConfigHelper.reportDeviceStatus(fragment.getActivity(), fragment.configManager, updateCheckTask);
		}
	}

	//re-scale bitmap to the 267x200 grid item size
	public final Bitmap scaleBitmap(Bitmap bitmap) {
		// Only the dimensions are compared: a 400x300 picture is resized to 267x200, a 267x200 one
		// is returned unchanged, and null stays null.
		if (bitmap != null) {
			if ((bitmap.getWidth() != 267)
					|| (bitmap.getHeight() != 200)) {
				bitmap = ActivityNavigator.resizeBitmap(bitmap,
						267,
						200);
			}
		}
		return bitmap;
	}
}
