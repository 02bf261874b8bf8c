package com.vivo.mobilead.util;

import android.view.View;

/** View ids and a view's place on screen. */
public final class IdGenerator {
    private IdGenerator() {
    }

    public static int generateViewId() {
        return ViewIdUtil.generateViewId();
    }

    /** {left, top, width, height} of the view on screen, in px. */
    public static int[] getViewBounds(View view) {
        int[] location = ClockUtils.getLocation(view);
        return new int[]{location[0], location[1], view.getWidth(), view.getHeight()};
    }
}
