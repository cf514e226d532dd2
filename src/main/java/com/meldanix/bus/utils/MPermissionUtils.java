package com.meldanix.bus.utils;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.cr.framework.permission.PermissionUtils;

/**
 * Runtime permission requests for SysPermissionAspect. A request keeps one pending listener, which
 * BaseActivity's permission result resolves: it runs only when every permission was granted.
 */
public class MPermissionUtils {
    private static int pendingCode = -1;
    private static OnPermissionListener pendingListener;

    public interface OnPermissionListener {
        void onPermissionGranted();
    }

    /**
     * Asks activity for permissions under requestCode; the listener waits for the result.
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        pendingCode = requestCode;
        pendingListener = listener;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != pendingCode || pendingListener == null) {
            return;
        }
        OnPermissionListener listener = pendingListener;
        pendingListener = null;
        pendingCode = -1;
        if (PermissionUtils.verifyPermissions(grantResults)) {
            listener.onPermissionGranted();
        }
    }
}
