package app.camera;

import android.content.DialogInterface;

/**
 * Shows the not-supported dialog on every dismissal of the location dialog, without checking
 * device support.
 */
public class DrawerDismissListener implements DialogInterface.OnDismissListener {
    public final BaseMenuActivity activity;

    public DrawerDismissListener(BaseMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.showNotSupportedDialog();
    }
}
