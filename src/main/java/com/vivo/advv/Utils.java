package com.vivo.advv;

import android.content.res.Resources;

/** Template value helpers of the view engine. */
public final class Utils {
    private Utils() {
    }

    /** A value bound later from the ad's data: {@code ${name}}. */
    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }
}
