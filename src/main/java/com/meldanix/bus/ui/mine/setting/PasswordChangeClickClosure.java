/*
 * Carries the arguments of one submit click into SingleClickAspect and, when run, passes them to
 * PasswordChangeActivity.onViewClickedBody.
 */
package com.meldanix.bus.ui.mine.setting;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PasswordChangeClickClosure extends AroundClosure {
    public PasswordChangeClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args parameter is ignored; the activity, view and join point come from the state
        // captured by the constructor.
        Object[] state = getState();
        PasswordChangeActivity.onViewClickedBody((PasswordChangeActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
