/*
 * Base screen flow for registration. On each resume it shows a legal disclaimer until the stored
 * acceptance flag is set; once the flag is set, it asks the subclass to check the account. Each
 * screen is shown by putting a fragment into one content frame and setting the header title and
 * back button visibility to match: advertisement, server response or disclaimer. The registration
 * listener callbacks send cancel to navigation and retry to another account check.
 */
package app.ui.registration;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.camera.BaseCaptureActivity;
import app.camera2.PreferenceHelper;
import app.fragment.DefaultFragment;
import app.fragment.LegalFragment;
import app.fragment.RegistrationAdvertisementFragment;
import app.fragment.RegistrationPendingFragment;
import app.model2.RegistrationListener;
import app.model2.RequestType;
import app.navigation.ActivityNavigator;

import com.proveck.belkin.R;

public abstract class BaseRegistrationActivity extends BaseCaptureActivity implements RegistrationListener {
	
	public static final String TAG = BaseRegistrationActivity.class.getSimpleName();
	
	public TextView titleView;
	
	public ImageView backButton;
	
	/** Boolean that indicates if the disclaimer was accepted or not. */
	public boolean disclaimerAccepted;
	
	/**
	 * Starts as ADVERTISEMENT and is set to CHECKING when a server response is shown.
	 */
	private RequestType state = RequestType.ADVERTISEMENT;
	
	/**
	 * Shows the advertisement fragment.
	 */
	public void showAdvertisement() {
		this.backButton.setVisibility(View.GONE);
		this.titleView.setText(R.string.registration_advertisement);

		// Reuses the fragment already registered under the DefaultFragment tag when there is one,
		// and builds a new one only otherwise.
		Fragment advertisement = getFragmentManager().findFragmentByTag(DefaultFragment.TAG);
		if (advertisement == null) {
			advertisement = new DefaultFragment();
		}

		showFragment(advertisement, R.id.content_frame_registration, DefaultFragment.TAG);
	}
	
	/**
	 * Show the server response using the given status and response
	 * description.
	 * 
	 * @param status
	 * @param responseDescription
	 */
	public void showServerResponse(Integer status, String responseDescription) {
		backButton.setVisibility(View.GONE);
		state = RequestType.CHECKING;
		titleView.setText(R.string.registration_checking);
		showFragment(RegistrationPendingFragment.newInstance(responseDescription, status), R.id.content_frame_registration, RegistrationPendingFragment.TAG);
	}
	
	@Override
	public void onFlashChanged(boolean useFlash) {
		// A flash change reopens the disclaimer, and the flag picks which layout it gets.
		showDisclaimer(useFlash);
	}
	
	public void showDisclaimer(boolean useFlash) {
		backButton.setVisibility(View.VISIBLE);
		titleView.setText(R.string.about_disclaimer);
		Fragment myFragment = getFragmentManager().findFragmentByTag(LegalFragment.TAG);
		FragmentTransaction transaction = null;
		
		// A disclaimer fragment that is already attached under its tag is removed first, so a
		// fresh instance with the current arguments takes its place.
		if (myFragment != null)
			transaction = getFragmentManager().beginTransaction();
		if (transaction != null)
			getFragmentManager().beginTransaction().remove(myFragment).commit();

		LegalFragment disclaimerFragment = null;
		// When useFlash is true, the fragment gets acceptance_layout_key set to true. onResume
		// passes true while the disclaimer has not been accepted.
		if (useFlash) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("acceptance_layout_key", true);
			disclaimerFragment = new LegalFragment();
			disclaimerFragment.setArguments(bundle);	
		} else {
			disclaimerFragment = new LegalFragment();
		}
		
		// The true case replaces the content frame directly with a fade transition instead of
		// going through showFragment.
		if (useFlash) {
			FragmentTransaction transaction0 = getFragmentManager().beginTransaction();
	        transaction0.replace(R.id.content_frame_registration, disclaimerFragment, LegalFragment.TAG);
	 
	        // Commit the transaction
	        transaction0.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
	        transaction0.commit();
		} else 
			showFragment(disclaimerFragment, R.id.content_frame_registration, LegalFragment.TAG);
	}
	
	@Override
	public void onCancel() {
		// Stores the account validation flag as true, then lets ActivityNavigator choose the next
		// screen from this activity.
		configManager.saveAccountValidation(true);
		ActivityNavigator.navigate(this);		
	}
	

	@Override
	public void onRetry() {
		// A retry repeats the account check that the subclass implements.
		checkAccount();
	}
	
	public abstract void checkAccount();

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		// Keep the screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Android requires requestFeature to run before any content is set. Subclasses call
		// setContentView after super.onCreate, so the request must come here.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is read on every resume, so the disclaimer keeps coming back until the saved
		// preference is true.
		this.disclaimerAccepted = PreferenceHelper.getDefaultBoolean(this, "disclaimer_key", false);
		
		if (this.disclaimerAccepted) {
			checkAccount();
		} else {
			showDisclaimer(true);
		}
		
	}

}
