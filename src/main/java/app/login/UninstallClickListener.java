package app.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.camera.BaseCaptureActivity;

/**
 * Shows the uninstall option of the application
 */
public class UninstallClickListener implements DialogInterface.OnClickListener {
    /** The parent activity */
    public final SyncActivity activity;

    /**
     * CTOR
     *
     * @param activity
     */
    public UninstallClickListener(SyncActivity activity) {
        this.activity = activity;
    }

    /** Click callback of the uninstall dialog (option: "OK"), starts the uninstall */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first. ACTION_DELETE with the "package:" URI asks the system to
        // uninstall this app, and finishing keeps this screen from returning.
        dialog.dismiss();

        Uri packageUri = Uri.parse("package:" + BaseCaptureActivity.appPackage);
        Intent uninstallIntent =    new Intent(Intent.ACTION_DELETE, packageUri);
        activity.startActivity(uninstallIntent);

        activity.finish();
    }
}
