/*
 * Gates the app start on runtime permissions: onResume shows the splash fragment once
 * PermissionHelper reports every permission granted, and otherwise requests them or explains the
 * denial. The system's permission answers are forwarded to the helper, and the next onResume reads
 * the helper's stored result to choose which dialog to show.
 */
package com.prinolin.scrypto.controller;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import app.camera2.PermissionDialogs;
import app.fragment.SplashFragment;
import permission.PermissionHelper;
import permission.PermissionState;

import com.proveck.belkin.R;

public class StartActivity extends Activity {

    public PermissionHelper permissionHelper;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must run before setContentView, otherwise Android throws.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.start_activity);

        final TextView textView = (TextView) this.findViewById(R.id.textView_app_version);

        // An anonymous subclass with no overrides; onResume reads the helper's requested flag and
        // its result.
        permissionHelper = new PermissionHelper(this) {
         };

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Forwards the system's answer so the helper can update requested and result before the
        // next onResume reads them.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();



        if (permissionHelper.isAllGranted()) {
            final FragmentTransaction transaction = getFragmentManager().beginTransaction();
            final String tag = "SPLASH_SCREEN_FRAGMENT_TAG";
            // Reusing a fragment already registered under the tag avoids creating a second splash
            // fragment when onResume runs again.
            Fragment f = getFragmentManager().findFragmentByTag(tag);
            if (f == null) {
                f = new SplashFragment();
            }

            transaction.replace(R.id.splash_disclaimer_fragment_container, f, tag);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.commit();
        } else {

            // After a request, the helper's state picks the dialog: the description dialog, with
            // request code 775, when the system still allows asking, and the settings dialog when
            // it does not. Any other state shows nothing.
            if (permissionHelper.requested) {//if it has been requested...
                PermissionState state = permissionHelper.result.state;
                if (state == PermissionState.DENIED_BUT_CAN_REQUEST) {
                    PermissionDialogs.showDescriptionDialog(this, permissionHelper, getPackageManager(), getString(R.string.permission_required_dialog_title),
                            getString(R.string.perimission_base_msg_dialog_msg), getString(R.string.permission_dialog_ok_button), permissionHelper.result.permissions, 775, true, false);
                } else if (state == PermissionState.DENIED_BUT_CAN_NOT_REQUEST) {
                    PermissionDialogs.showSettingsDialog(this, getPackageManager(), getString(R.string.permission_required_dialog_title), getString(R.string.perimission_base_msg_dialog_msg), getString(R.string.permission_dialog_ok_button), permissionHelper.result.permissions, false);
                }
            } else {
                // On the first visit permissions are requested with code 775, and the answer
                // arrives in onRequestPermissionsResult above.
                permissionHelper.requestPermissions(775);
            }
        }

    }

}
