package com.cr.framework.permission;

import android.app.Activity;

/**
 * Callbacks of PermissionsDispatcher. Every method gets the activity and the request code the
 * permissions were asked with.
 */
public interface PermissionListener {

    /**全部权限已授予*/
    void onPermissionsGranted(Activity act, int requestCode, int[] grantResults, String... permissions);

    /**有权限被拒绝*/
    void onPermissionsDenied(Activity act, int requestCode, int[] grantResults, String... permissions);

    /**
     * 权限尚未授予，需要请求。isShowRationale is true when the user has refused before, so an
     * explanation should come before the request.
     */
    void onShowRequestPermissionRationale(Activity act, int requestCode, boolean isShowRationale, String... permissions);

    /**请求结果无法判断（请求被中断，结果为空）*/
    void onPermissionsError(Activity act, int requestCode, int[] grantResults, String errorMsg, String... permissions);
}
