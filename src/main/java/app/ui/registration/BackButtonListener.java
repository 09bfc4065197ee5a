/*
 * Sends a click on the back button to the registration activity, which then shows its
 * advertisement screen.
 */
package app.ui.registration;

import android.view.View;

public class BackButtonListener implements View.OnClickListener {
	
	public final RegistrationActivity activity;

	public BackButtonListener(RegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showAdvertisement();
	}

}
