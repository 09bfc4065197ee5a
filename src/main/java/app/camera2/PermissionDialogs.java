package app.camera2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;

import app.util.StringUtils;
import permission.PermissionHelper;

import java.util.ArrayList;

public class PermissionDialogs {
    /**
     * Display a dialog with descriptions of required permissions.
     * <p>
     * If requestOnConfirm == true, the permissions are requested with the given code on confirm.
     * If finishOnConfirm == true, the activity will just finish on confirm.
     * @param activity the parent activity which requests required permission
     * @param permissionHelper to request the permissions
     * @param packageManager to obtain descriptions for permissions
     * @param key1 title of the dialog
     * @param key2 text of the dialog
     * @param key3 text of the confirmation button of the dialog
     * @param requiredPermissions array list of required android permissions
     * @param code request code to request permissions
     */
    public static void showDescriptionDialog(final Activity activity, final PermissionHelper permissionHelper,
                                             final PackageManager packageManager, String key1, String key2, String key3,
                                             ArrayList<String> requiredPermissions, final int code,
                                             final boolean requestOnConfirm, final boolean finishOnConfirm) {

        // Body is key2, then one "- description" paragraph per permission, or the raw permission
        // name when no info is found.
        String dialogMsg = StringUtils.concatStrings(key2,"\n\n");

        for(String permissionName : requiredPermissions){
            if(PermissionHelper.getPermissionInfo(activity, (permissionName)) != null){
                dialogMsg = StringUtils.newBuilderPair(dialogMsg,"- ")
                        .append(PermissionHelper.getPermissionInfo(activity, (permissionName)).loadDescription(packageManager))
                        .append("\n\n").toString();
            }
            else{
                dialogMsg = StringUtils.concat4(dialogMsg,"- ",permissionName,"\n\n");
            }
        }

        // Not cancelable, so back presses and outside taps do nothing; the only way out is the
        // button and its actions.
        new AlertDialog.Builder(activity)
                .setTitle(key1)
                .setMessage(dialogMsg)
                .setPositiveButton(key3, new DialogInterface.OnClickListener() {
                    // Both flags may be set; the permission request is issued before finish is
                    // called.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(requestOnConfirm)
                            permissionHelper.requestPermissions(code);
                        if(finishOnConfirm)
                            activity.finish();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Display a dialog for required permissions that opens the application settings on confirm.
     * <p>
     * If finishOnConfirm == true, the activity will just finish on confirm.
     * @param activity the parent activity which has required permission
     * @param packageManager to obtain descriptions for permissions
     * @param key1 title of the dialog
     * @param key2 text of the dialog
     * @param key3 text of the confirmation button of the dialog
     * @param requiredPermissions array list of required android permissions
     */
    public static void showSettingsDialog(final Activity activity, PackageManager packageManager,
                                          String key1, String key2, String key3, ArrayList<String> requiredPermissions,
                                          final boolean finishOnConfirm){
        // Same message layout as showDescriptionDialog: key2, then one entry per permission.
        String dialogMsg = StringUtils.concatStrings(key2,"\n\n");

        for(String permissionName : requiredPermissions){
            PermissionInfo pi = PermissionHelper.getPermissionInfo(activity, (permissionName));
            if(pi != null){
                dialogMsg = StringUtils.newBuilderPair(dialogMsg,"- ")
                        .append(pi.loadDescription(packageManager))
                        .append("\n\n").toString();
            }
            else{
                dialogMsg = StringUtils.concat4(dialogMsg,"- ",permissionName,"\n\n");
            }
        }

        // Not cancelable, so the only way out is the button that opens settings.
        new AlertDialog.Builder(activity)
                .setTitle(key1)
                .setMessage(dialogMsg)
                .setPositiveButton(key3, new DialogInterface.OnClickListener() {
                    // Opens this app's details page in system settings as a new task. NO_HISTORY
                    // and EXCLUDE_FROM_RECENTS keep that screen out of the back stack and out of
                    // recents.
                    public void onClick(DialogInterface dialog, int which) {
                        final Activity _activity = activity;
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The data must be "package:" followed by this app's package name for the
                        // details page to open.
                        intent.setData(Uri.parse(StringUtils.newBuilderFrom("package:").append(_activity.getPackageName()).toString()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        _activity.startActivity(intent);
                        dialog.dismiss();
                        // Runs after startActivity, so settings is already launching when the
                        // activity finishes.
                        if(finishOnConfirm)
                            activity.finish();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

}
