/*
 * Gives the ad image size to request, taken from the screen in pixels.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import com.vivo.ad.model.SizeInfo;

/** The image size to ask the server for: the screen's. */
public class SizeManager {
    private static final SizeManager INSTANCE = new SizeManager();

    public static SizeManager getInstance() {
        return INSTANCE;
    }

    public SizeInfo getSize(Context context) {
        // The context must be non-null. The metrics follow the current orientation, so a 1080×2400
        // portrait screen gives 1080 by 2400 and, once rotated, 2400 by 1080.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new SizeInfo(metrics.widthPixels, metrics.heightPixels);
    }
}
