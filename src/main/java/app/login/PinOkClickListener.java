package app.login;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Click listener for Ok button on Network PIN dialog
 */
public class PinOkClickListener implements DialogInterface.OnClickListener {
    /** The current activity context */
    public final SyncActivity activity;
    /** Handle to PIN field */
    public final EditText pinField;

    /**
     * CTOR
     *
     * @param activity
     * @param pin
     */
    public PinOkClickListener(SyncActivity activity, EditText pin) {
        this.activity = activity;
        this.pinField = pin;
    }

    /** Click callback for option "Ok" in the network pin dialog */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // The keyboard is hidden using the PIN field's window token, because the dialog window is
        // already dismissed.
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pinField.getWindowToken(), 0);

        String value = pinField.getText().toString();
        activity.configManager.saveSMSCode(value);
        // Reruns the update check after the dialog closes.
        activity.fetchXmlFile();
    }
}
