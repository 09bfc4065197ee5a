/*
 * Keeps the soft keyboard shown in a dialog once the watched view gains focus.
 */
package app.login;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

public class SoftInputFocusListener implements View.OnFocusChangeListener {
	
	public final AlertDialog dialog;

	public SoftInputFocusListener(SyncActivity syncActivity, AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		  // Losing focus changes nothing, so the mode set on an earlier focus gain stays in place.
		  if (hasFocus) {
		     this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		  }

	}
	
}
