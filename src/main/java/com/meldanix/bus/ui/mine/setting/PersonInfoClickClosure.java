/*
 * Carries the arguments of one click into SingleClickAspect and, when run, passes them to
 * PersonInfoActivity.onViewClickedBody.
 */
package com.meldanix.bus.ui.mine.setting;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PersonInfoClickClosure extends AroundClosure {
    public PersonInfoClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args parameter is ignored; the activity, view and join point come from the state
        // captured by the constructor.
        Object[] state = this.getState();
        PersonInfoActivity.onViewClickedBody((PersonInfoActivity)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
