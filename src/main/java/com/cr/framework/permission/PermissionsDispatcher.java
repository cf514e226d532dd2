/*
 * Turns runtime-permission handling into calls on a PermissionListener. checkPermissions reports
 * either an immediate grant or a need to ask, and requestPermissions asks the system.
 * onRequestPermissionsResult, forwarded from the activity's own result callback, sorts the answer
 * into granted, denied or error. The request code passes through unchanged, so one listener can
 * tell several requests apart.
 */
package com.cr.framework.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.Arrays;

/**
 * Checks, requests and reports runtime permissions through a PermissionListener.
 */
public class PermissionsDispatcher {

    private PermissionsDispatcher() {
    }

    /**
     * 检查权限：已全部授予时直接回调 onPermissionsGranted，否则回调
     * onShowRequestPermissionRationale，由监听者决定提示后再请求。
     */
    public static void checkPermissions(Activity act, int requestCode, PermissionListener listener, String... permissions) {
        if (PermissionUtils.hasSelfPermissions(act, permissions)) {
            // Builds a result array the same length as permissions, so the granted callback has
            // the same shape whether or not a request was made.
            int[] grantResults = new int[permissions.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            listener.onPermissionsGranted(act, requestCode, grantResults, permissions);
        } else {
            listener.onShowRequestPermissionRationale(act, requestCode,
                    PermissionUtils.shouldShowRequestPermissionRationale(act, permissions), permissions);
        }
    }

    /**请求权限，结果回到 Activity 的 onRequestPermissionsResult*/
    public static void requestPermissions(Activity act, int requestCode, String... permissions) {
        // The system answers later through the activity's onRequestPermissionsResult, which has to
        // forward to the method below, passing the listener.
        ActivityCompat.requestPermissions(act, permissions, requestCode);
    }

    /**
     * 分发请求结果。An empty result means the request was interrupted, which is reported as an
     * error rather than a denial.
     */
    public static void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults, PermissionListener listener) {
        // Tested first, so an empty or null array goes to the error callback as it is and never
        // reaches the grant check.
        if (grantResults == null || grantResults.length == 0) {
            listener.onPermissionsError(act, requestCode, grantResults, "权限请求被中断", permissions);
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
            listener.onPermissionsGranted(act, requestCode, grantResults, permissions);
        } else {
            listener.onPermissionsDenied(act, requestCode, grantResults, permissions);
        }
    }
}
