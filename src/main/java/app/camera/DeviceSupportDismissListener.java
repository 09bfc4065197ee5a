package app.camera;

import android.content.DialogInterface;

public class DeviceSupportDismissListener implements DialogInterface.OnClickListener {

    public final BaseMenuActivity activity;

    public DeviceSupportDismissListener(BaseMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        di.dismiss();
        // Unlike DrawerDismissListener, this shows the not-supported dialog only when the
        // configuration reports the device as unsupported.
        if(!activity.configManager.getFileBasedConfiguration().isDeviceSupported()){
            activity.showNotSupportedDialog();
        }
    }
}
