/*
 * Base for dialogs that report a positive or negative choice. On attach it casts the host activity
 * to DialogListener, so a host that does not implement it fails with ClassCastException.
 */
package app.fragment;

import android.app.Activity;
import android.app.DialogFragment;

public abstract class CallbackDialogFragment extends DialogFragment {
    public CallbackDialogFragment() {
        super();
    }

    public interface DialogListener {
        void onPositive();
        void onNegative();
    }

    public DialogListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        listener = (DialogListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }
}
