package app.config2;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size and the largest ad that fits it. */
public final class AdSizeHelper {
    private final DisplayMetrics metrics;

    private AdSizeHelper(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static AdSizeHelper forContext(Context context) {
        return new AdSizeHelper(context);
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }

    /** The largest ad size in pixels: the screen's shorter side by its longer side. */
    public static IntPair computeSize(Context context) {
        AdSizeHelper helper = forContext(context);
        int width = Math.min(helper.getScreenWidth(), helper.getScreenHeight());
        int height = Math.max(helper.getScreenWidth(), helper.getScreenHeight());
        return new IntPair(width, height);
    }

    /** The screen in dp (width, height), the unit ad requests use. */
    public static IntPair computeAdSize(Context context) {
        AdSizeHelper helper = forContext(context);
        float density = helper.metrics.density;
        return new IntPair(Math.round(helper.getScreenWidth() / density), Math.round(helper.getScreenHeight() / density));
    }
}
