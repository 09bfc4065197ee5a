/*
 * Closes the whole screen when a dialog with a text field is cancelled, after hiding the soft
 * keyboard and dismissing the dialog.
 */
package app.login;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
	
	public final SyncActivity activity; 
	public final EditText input;
	public DialogCancelListener(SyncActivity syncActivity, EditText input) {
		this.activity = syncActivity;
		this.input = input;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		InputMethodManager imm = 
	              (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the field's window token, so it is closed before the
		// activity finishes.
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
		dialog.dismiss();
		this.activity.finish();
	}

}
