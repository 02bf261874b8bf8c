package com.vivo.unionsdk.utils;

import java.util.HashSet;
import java.util.Set;

/** Lets each of the once-only methods through the first time only. */
public class DoubleCallInterceptor {
    private static final Set<String> CALLED = new HashSet<>();

    public static synchronized boolean intercept(String method) {
        return !CALLED.add(method);
    }
}
