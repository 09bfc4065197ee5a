package app.login;

import android.content.DialogInterface;

import app.navigation.ActivityNavigator;

/**
 * Resets the settings and restarts the App
 */
public class CloseAppClickListener implements DialogInterface.OnClickListener{
    /** The parent activity */
    public final SyncActivity activity;

    /**
     * CTOR
     *
     * @param activity
     */
    public CloseAppClickListener(SyncActivity activity) {
        this.activity = activity;
    }

    /** Click callback of the alert dialog (option: "OK"), resets the settings and restarts the app */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The reset must run before the restart so the restarted app starts from default settings.
        dialog.dismiss();
        activity.resetSettings();
        ActivityNavigator.restartApp(activity);
    }
}
