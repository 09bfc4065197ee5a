package app.login;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Click listener for Auto request button on Network PIN dialog
 */
public class PinRequestClickListener implements DialogInterface.OnClickListener {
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
    public PinRequestClickListener(SyncActivity activity, EditText pin) {
        this.activity = activity;
        this.pinField = pin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // The keyboard is hidden through the PIN field's token before a new update check starts.
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pinField.getWindowToken(), 0);

        // Requests the PIN again by rerunning the update check.
        activity.fetchXmlFile();
    }
}
