/*
 * Collects the permissions this app declares in its manifest, drops any the system cannot resolve,
 * moves background location to the end, and lets the caller check or request them as one set. The
 * expected order of calls is: construct with an Activity, call requestPermissions with a code,
 * then forward the Activity's onRequestPermissionsResult here. requestCode, requested and result
 * are public mutable state shared by those calls. result starts as DENIED_BUT_CAN_REQUEST over the
 * whole set and is replaced only by a matching callback.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class PermissionHelper {

    public Activity activity;
    /**
     * Stays 0 until requestPermissions runs on API 23 or later, so before that only a callback
     * carrying code 0 gets past the check in onRequestPermissionsResult.
     */
    public int requestCode;

    /**
     * Set by every requestPermissions call, including below API 23 where nothing is asked.
     */
    public boolean requested = false;

    /** 所有需要检测的权限 */
    public ArrayList<String> permissions;

    /**
     * Replaced only when a callback's code matches and its grantResults is non-empty; otherwise it
     * keeps the constructor's value.
     */
    public PermissionResult result;

    public PermissionHelper(Activity activity) {
        this.activity = activity;

        // Empty, not null, when the package lookup fails, which leaves the whole set empty.
        ArrayList<String> permission = getRequestedPermissions(activity);

        // 移除系统中查不到信息的权限
        ArrayList<String> removePermissions = new ArrayList<>();

        for (String key : permission) {
            // A null PermissionInfo means the name is not defined on this device. Such names are
            // gathered first and removed in one step after the loop, because removing during the
            // for-each would break its iterator.
            PermissionInfo info = getPermissionInfo(this.activity, key);
            if (info == null) {
                removePermissions.add(key);
            }
        }

        permission.removeAll(removePermissions);

        // 后台定位权限放到最后
        if (permission.contains("android.permission.ACCESS_BACKGROUND_LOCATION")) {
            // Removing and re-adding moves the entry to the last slot, and requestPermissions
            // keeps this order. For example, [BACKGROUND_LOCATION, CAMERA] becomes [CAMERA,
            // BACKGROUND_LOCATION].
            if (permission.remove("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                permission.add("android.permission.ACCESS_BACKGROUND_LOCATION");
            }
        }

        permissions = permission;

        result = new PermissionResult(PermissionState.DENIED_BUT_CAN_REQUEST, permissions);
    }

    /**
     * Below API 23 permissions are granted at install, so being declared in the manifest counts as
     * granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }

        return getRequestedPermissions(context).contains(permission);
    }

    /**
     * 检测是否拥有指定的所有权限
     */
    public boolean isAllGranted() {
        // Starts true, so an empty set, or any device below API 23, reports all granted; the loop
        // stops at the first denied entry.
        boolean granted = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_DENIED) {
                    granted = false;
                    break;
                }
            }
        }

        return granted;
    }

    /**
     * 申请权限集中尚未授予的权限
     */
    public void requestPermissions(int requestCode) {

        requested = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            this.requestCode = requestCode;

            ArrayList<String> list = new ArrayList<>();

            for (String p : permissions) {
                // 权限没有授权
                if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), p) != PackageManager.PERMISSION_GRANTED) {
                    list.add(p);
                }
            }

            // With nothing left to ask, no dialog is shown and no callback arrives, so result
            // keeps its earlier value.
            if (!list.isEmpty()) {
                ActivityCompat.requestPermissions(activity, list.toArray(new String[list.size()]), requestCode);
            }
        }
    }


    /**
     * 请求权限结果，对应Activity中onRequestPermissionsResult()方法
     *
     * @param permissions  请求的权限名称数组
     * @param grantResults 授权结果数组
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 不是同一请求, 不处理
        if (this.requestCode != requestCode) {
            return;
        }

        // 先假设请求的权限全部被授予
        HashMap<String, Integer> perms = new HashMap<>();
        // Seeding every entry as GRANTED makes permissions that were already granted, and so left
        // out of the request, count as granted below.
        for (String permission : this.permissions) {
            perms.put(permission, PackageManager.PERMISSION_GRANTED);
        }

        // An empty grantResults, which the platform delivers when the request is interrupted,
        // leaves result unchanged.
        if (grantResults.length > 0) {

            // 列出假设授予的权限并添加系统响应的权限结果
            for (int i = 0; i < permissions.length; i++) {
                // The names and grantResults arrays are read in parallel by index, and names
                // outside this.permissions are ignored.
                if (perms.containsKey(permissions[i])) {
                    perms.put(permissions[i], grantResults[i]);
                }
            }

            // 判断是否获得所有权限
            boolean hasAllGranted = true;

            for (String permission : this.permissions) {
                if (perms.containsKey(permission)) {
                    if (PackageManager.PERMISSION_DENIED == perms.get(permission)) {
                        // 权限请求失败
                        hasAllGranted = false;
                        break;
                    }
                }
            }

            // Example: with permissions [CAMERA, RECORD_AUDIO] and CAMERA already granted, only
            // RECORD_AUDIO is requested; if it comes back DENIED, the map is {CAMERA: GRANTED,
            // RECORD_AUDIO: DENIED} and the else branch runs.
            if (hasAllGranted) {
                result = new PermissionResult(PermissionState.GRANTED, this.permissions);
            } else {

                ArrayList<String> deniedPermission = new ArrayList<>();

                // HashMap iteration order is unspecified, so deniedPermission need not follow the
                // order of this.permissions.
                for (Map.Entry<String, Integer> entry : perms.entrySet()) {
                    if (PackageManager.PERMISSION_DENIED == entry.getValue()) {
                        deniedPermission.add(entry.getKey());
                    }
                }

                // 是否有可再次申请的被拒权限
                boolean hasDeniedAndCanRequest = false;

                ArrayList<String> requestPermissionDenied = new ArrayList<>();
                ArrayList<String> unRequestPermissionDenied = new ArrayList<>();

                for (String permissionDenied : deniedPermission) {
                    // This is true when the user has denied the permission but the dialog can
                    // still be shown again. It is false after a "don't ask again" denial or when
                    // policy blocks the permission.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionDenied)) {
                        hasDeniedAndCanRequest = true;
                        requestPermissionDenied.add(permissionDenied);
                    } else {
                        unRequestPermissionDenied.add(permissionDenied);
                    }
                }

                // 被拒绝但可申请权限
                if (hasDeniedAndCanRequest) {
                    result = new PermissionResult(PermissionState.DENIED_BUT_CAN_REQUEST, requestPermissionDenied);
                }
                // 被拒绝但不可申请权限
                else {
                    result = new PermissionResult(PermissionState.DENIED_BUT_CAN_NOT_REQUEST, unRequestPermissionDenied);
                }

            }
        }
    }

    /**
     * Helper类, 封装请求结果.
     */
    public class PermissionResult {
        public PermissionState state; // 请求结果
        public ArrayList<String> permissions; // 结果对应的权限集合

        /**
         * As a non-static inner class, each result holds a reference to the PermissionHelper that
         * built it. The clone is a shallow copy, so later adds or removes on the source list do
         * not reach it.
         */
        public PermissionResult(PermissionState state, ArrayList<String> permissions) {
            this.state = state;
            this.permissions = (ArrayList<String>) permissions.clone();
        }
    }

    /**
     * 获取应用清单中声明的所有权限
     */
    public static ArrayList<String> getRequestedPermissions(Context context) {
        ArrayList<String> permission = new ArrayList<>();

        try {
            // GET_PERMISSIONS fills requestedPermissions, which is null when the manifest declares
            // none.
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager().getPackageInfo(
                            context.getApplicationContext().getPackageName(),
                            PackageManager.GET_PERMISSIONS
                    );

            String[] permissions = packageInfo.requestedPermissions;

            if (permissions != null) {
                permission.addAll(Arrays.asList(permissions));
            }

        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }

        return permission;
    }

    /**
     * Returns null instead of throwing for an undefined name; the constructor relies on this to
     * filter its list.
     */
    public static PermissionInfo getPermissionInfo(Context context, String permission) {
        PermissionInfo info = null;

        try {
            info = context.getPackageManager().getPermissionInfo(permission, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return info;
    }
}
