package com.meldanix.bus.aop;

import android.Manifest;
import android.app.Activity;

import com.meldanix.bus.manager.ActivityStackManager;
import com.meldanix.bus.utils.MPermissionUtils;
import com.cr.framework.permission.PermissionConstains;
import com.cr.framework.permission.PermissionUtils;
import com.iflytek.iflyapp.annotation.aspect.Permission;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * Runs a @Permission method at once when its permission is granted. Otherwise it asks for the
 * permission from the top activity and runs the method only after the user grants it.
 */
@Aspect
public class SysPermissionAspect {
    private static final SysPermissionAspect INSTANCE = new SysPermissionAspect();

    public static SysPermissionAspect aspectOf() {
        return INSTANCE;
    }

    @Around("execution(@com.iflytek.iflyapp.annotation.aspect.Permission * *(..)) && @annotation(permission)")
    public Object aroundJoinPoint(final ProceedingJoinPoint joinPoint, Permission permission) throws Throwable {
        // The woven methods may be static, so the activity comes from the stack, not the join point.
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        String[] permissions = {permission.value()};
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            return joinPoint.proceed();
        }
        MPermissionUtils.requestPermissions(activity, requestCode(permission.value()), permissions,
                new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        try {
                            joinPoint.proceed();
                        } catch (Throwable throwable) {
                            throw SysPermissionAspect.<RuntimeException>rethrow(throwable);
                        }
                    }
                });
        return null;
    }

    /**
     * The codes BaseActivity's PermissionsDispatcher also sees, so a screen can react to a denial
     * (MainActivity opens the settings for location).
     */
    private static int requestCode(String permission) {
        switch (permission) {
            case Manifest.permission.CAMERA:
                return PermissionConstains.PERMISSION_RESULT_CODE_CAMERA;
            case Manifest.permission.CALL_PHONE:
                return PermissionConstains.PERMISSION_RESULT_CODE_PHONE;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return PermissionConstains.PERMISSION_RESULT_CODE_LOCATION;
            default:
                return PermissionConstains.PERMISSION_RESULT_CODE_ALL;
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
