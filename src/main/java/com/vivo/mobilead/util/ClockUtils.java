package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/** Request timestamps, the server's clock offset and a view's place on screen. */
public final class ClockUtils {
    private static volatile long timeOffset;

    private ClockUtils() {
    }

    public static String currentTime() {
        return String.valueOf(System.currentTimeMillis() + timeOffset);
    }

    /** Server time minus this device's time, in ms; 0 until a server answer sets it. */
    public static long getTimeOffset() {
        return timeOffset;
    }

    public static int[] getLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static int[] getSize(View view) {
        return new int[]{view.getWidth(), view.getHeight()};
    }

    public static int getScreenWidth(Context context) {
        return DensityUtil2.getScreenWidth(context);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
