/*
 * Positive-button handler for the location dialog built in BaseMenuActivity.onCreate. It opens the
 * system location settings screen, then dismisses the dialog, which fires that dialog's dismiss
 * listener.
 */
package app.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class LocationSettingsListener implements DialogInterface.OnClickListener {
    public final BaseMenuActivity activity;

    public LocationSettingsListener(BaseMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        dialog.dismiss();
    }
}
