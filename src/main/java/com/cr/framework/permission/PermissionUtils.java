/*
 * Static helpers for the Android runtime-permission flow. They check whether permissions are
 * already held, read the grant array of a permission result, decide whether to show a rationale,
 * and send the user to the app's system settings page. The class holds no state and cannot be
 * instantiated.
 */
package com.cr.framework.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

/**
 * Android M Permission 的一些公共类.
 */
public class PermissionUtils {

    private PermissionUtils() {
    }

    /**验证权限列表*/
    public static boolean verifyPermissions(int... grantResults) {
        //1.参数检测
        if (grantResults == null || grantResults.length < 1) {
            return false;
        }

        //2.检测权限列表
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**检查权限列表*/
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        //1.参数检测
        if (context == null || permissions == null || permissions.length < 1) {
            return true;
        }

        //2.检查权限列表
        for (String permission : permissions) {
            if (PermissionChecker.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**是否显示获取权限的提示*/
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        //1.参数检测
        if (activity == null || permissions == null || permissions.length < 1) {
            return false;
        }

        // Becomes true as soon as any one permission wants a rationale, and the loop stops at the
        // first such permission.
        boolean result = false;

        //2.检测权限列表
        for (String permission : permissions) {
            result = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            if (result) {
                break;
            }
        }

        return result;
    }

    /**打开应用详情设置页*/
    public static void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the details screen at this app; context must be non-null because
        // it supplies the package name.
        intent.setData(Uri.parse("package:"+ context.getPackageName()));
        context.startActivity(intent);
    }
}
