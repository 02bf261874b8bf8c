/*
 * Converts dp to whole pixels by the display density, rounding to nearest; dp, dipToPx and
 * toPixels only forward to dpToPx.
 */
package util;

import android.content.Context;

/** dp to pixels by the screen density. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // The +0.5 before the int cast rounds non-negative results half up: at density 2.0, 10.3
        // dp gives 20.6 + 0.5 = 21.1, cast to 21.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
