package com.obvinia.eweishop.aop.singleclick;

import android.os.SystemClock;
import android.view.View;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Runs a @SingleClick handler only when the clicked view (or, without a view argument, the
 * handler's object) last ran it at least the annotated interval ago.
 */
@Aspect
public class SingleClickAspect {
    private static final Map<Object, Long> sLastClick = new WeakHashMap<>();

    @Around("execution(@com.obvinia.eweishop.aop.singleclick.SingleClick * *(..)) && @annotation(singleClick)")
    public Object onClick(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        Object key = joinPoint.getTarget();
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                key = arg;
                break;
            }
        }
        long now = SystemClock.elapsedRealtime();
        Long last = sLastClick.get(key);
        if (last != null && now - last < singleClick.value()) {
            return null;
        }
        sLastClick.put(key, now);
        return joinPoint.proceed();
    }
}
