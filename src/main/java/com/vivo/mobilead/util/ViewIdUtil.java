/*
 * Hands out view ids through View.generateViewId.
 */
package com.vivo.mobilead.util;

import android.view.View;

public final class ViewIdUtil {
    private ViewIdUtil() {
    }

    public static int generateViewId() {
        return View.generateViewId();
    }
}
