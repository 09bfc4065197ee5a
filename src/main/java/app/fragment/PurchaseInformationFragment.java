/*
 * Displays the purchase_information layout and nothing more: after the base class's onCreate and
 * configure calls it inflates that layout, keeps it in view and returns it.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.proveck.belkin.R;

public class PurchaseInformationFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.configure();
		view = inflater.inflate(R.layout.purchase_information, container, false);
		return view;
	}
}
