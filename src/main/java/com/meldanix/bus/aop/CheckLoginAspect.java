package com.meldanix.bus.aop;

import com.meldanix.bus.manager.ActivityStackManager;
import com.meldanix.bus.manager.UserManager;
import com.meldanix.bus.utils.LaunchUtils;

import org.aspectj.lang.annotation.Aspect;

/**
 * Runs a @CheckLogin method only for a logged-in user; otherwise opens login from the top
 * activity. The callers are woven by hand, so aspectOf is written here.
 */
@Aspect
public class CheckLoginAspect {
    private static final CheckLoginAspect INSTANCE = new CheckLoginAspect();

    public static CheckLoginAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * The check, called first thing by the @CheckLogin click methods: true for a logged-in user,
     * otherwise opens login from the top activity and gives false.
     */
    public static boolean checkLogin() {
        if (UserManager.getInstance().isLogin()) {
            return true;
        }
        // Same check and target as the copy inlined in LaunchUtils.launchFeedBackAdvice.
        LaunchUtils.launchLoginGoMain(ActivityStackManager.getInstance().getTopActivity());
        return false;
    }
}
