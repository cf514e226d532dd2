package com.meldanix.bus.aop;

import android.os.SystemClock;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * Drops a @SingleClick call that comes less than MIN_CLICK_DELAY ms after the last one that ran.
 */
@Aspect
public class SingleClickAspect {
    private static final long MIN_CLICK_DELAY = 500;
    private static final SingleClickAspect INSTANCE = new SingleClickAspect();
    // Starts one delay in the past, so the first click always runs.
    private long lastClickTime = -MIN_CLICK_DELAY;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    @Around("execution(@com.iflytek.iflyapp.annotation.aspect.SingleClick * *(..))")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_DELAY) {
            return null;
        }
        lastClickTime = now;
        return joinPoint.proceed();
    }
}
