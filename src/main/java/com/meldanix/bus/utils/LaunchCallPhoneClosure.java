/*
 * Holds a dial request's context, phone string and join point so a ProceedingJoinPoint can resume
 * it; run unpacks them in that order and calls LaunchUtils.launchCallPhoneBody.
 */
package com.meldanix.bus.utils;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LaunchCallPhoneClosure extends AroundClosure {

    public LaunchCallPhoneClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LaunchUtils.launchCallPhoneBody((Context) state[0],
                (String) state[1],
                (JoinPoint) state[2]);
        return null;
    }

}
