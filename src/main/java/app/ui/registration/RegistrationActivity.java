/*
 * Concrete registration flow on top of the base screens. It binds the header views, uses the
 * stored account data to choose which screen to show, and shows the server reply when registration
 * completes. An error brings back the registration form.
 */
package app.ui.registration;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.model2.RequestType;

import com.proveck.belkin.R;

public abstract class RegistrationActivity extends BaseRegistrationActivity {

	public static final String TAG = RegistrationActivity.class.getSimpleName();

	/**
	 * Check if user is logged properly. If not, show the corresponding
	 * fragment.
	 */
	@Override
	public void checkAccount() {
		boolean accountValidation = configManager.getAccountValidation();
		String username = configManager.getUsername().trim();
		// An empty user name leads to the advertisement screen.
		if (username == null || username.isEmpty()) {
			showAdvertisement();
		} else if (!accountValidation) {
			String serverMessage = configManager.getServerMsg();
			int status = configManager.getServerResponseStatus();
			if (serverMessage == null || serverMessage.isEmpty()) {
				showAdvertisement();
			} else {
				showServerResponse(status, serverMessage);
			}
		}
	}

	
	@Override
	public void onRegistered(Integer status, String text) {
		showServerResponse(status, text);
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		setContentView(R.layout.user_registration_activity);
		// The title and back button are bound here because the base class screen methods use them,
		// and onResume calls those methods after onCreate.
		titleView = (TextView) findViewById(R.id.textViewHeaderTitleRegistration);
		backButton = (ImageView) findViewById(R.id.content_inner_framelayout_registration_back_button);
		backButton.setVisibility(View.GONE);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		backButton.setOnClickListener(new BackButtonListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	
	@Override
	public void onError() {
		backButton.setVisibility(View.GONE);
		RequestType state = RequestType.REGISTER;
		titleView.setText(R.string.registration);
		// A fresh registration form is shown each time, under the registration title and with no
		// back button.
		RegistrationFragment registrationFragment = new RegistrationFragment();
		showFragment(registrationFragment, R.id.content_frame_registration, RegistrationFragment.TAG);
		
	}

}
