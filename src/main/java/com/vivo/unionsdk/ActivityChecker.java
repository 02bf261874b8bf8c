package com.vivo.unionsdk;

import com.vivo.unionsdk.ui.DelegateActivity;

/** Tells the game's own Activities from the pages the SDK shows over them. */
public class ActivityChecker {
    public static boolean isTargetActivity(String className) {
        return className != null && !className.equals(DelegateActivity.class.getCanonicalName());
    }
}
