/*
 * An AroundClosure that holds getCurrentLocation's arguments and join point; when run, it reads
 * them back by index from its state, ignoring its own argument, and calls
 * GDLocationUtil.getCurrentLocationBody.
 */
package com.meldanix.bus.utils.map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetCurrentLocationClosure extends AroundClosure {
    public GetCurrentLocationClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        GDLocationUtil.getCurrentLocationBody(Conversions.booleanValue(state[0]), (GDLocationUtil.MyLocationListener) state[1], (JoinPoint) state[2]);
        return null;
    }
}
