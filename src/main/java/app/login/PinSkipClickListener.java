package app.login;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Click listener for Skip button on Network PIN dialog
 */
public class PinSkipClickListener implements DialogInterface.OnClickListener {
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
    public PinSkipClickListener(SyncActivity activity, EditText pin) {
        this.activity = activity;
        this.pinField = pin;
    }

    /** When "Skip" option in the network pin query popup is pressed */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // The keyboard is hidden through the PIN field's token. Skipping the PIN continues with
        // the normal login flow.
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pinField.getWindowToken(), 0);

        activity.startLogin();
    }
}
