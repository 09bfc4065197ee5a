package app.camera;

import android.content.DialogInterface;

public class DeviceSupportDismissListener implements DialogInterface.OnClickListener {

    public final BaseMenuActivity activity;

    public DeviceSupportDismissListener(BaseMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        // The dismissal runs DrawerDismissListener, which shows the not-supported dialog when
        // the device is unsupported.
        di.dismiss();
    }
}
