package app.camera;

import android.content.DialogInterface;

/**
 * Shows the not-supported dialog when the location dialog is dismissed on a device the
 * configuration reports as unsupported.
 */
public class DrawerDismissListener implements DialogInterface.OnDismissListener {
    public final BaseMenuActivity activity;

    public DrawerDismissListener(BaseMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (Boolean.FALSE.equals(activity.configManager.getFileBasedConfiguration().isDeviceSupported())) {
            activity.showNotSupportedDialog();
        }
    }
}
