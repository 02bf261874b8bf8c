/*
 * Converts between dp, sp and pixels with the display metrics of the given Context, rounding to
 * the nearest whole pixel, and reads screen width and orientation.
 */
package com.vivo.mobilead.util;

import android.content.Context;

public final class DensityUtil2 {
    private DensityUtil2() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds instead of truncating: 10dp at density 2.75 is 27.5 +
        // 0.5 = 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2). */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity also carries the user's font-size setting, so text sizes grow with it.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        // 100px at density 3.0 is 33.33 + 0.5, cast to 33dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenOrientation(Context context) {
        return getOrientation(context);
    }
}
