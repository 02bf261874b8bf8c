/*
 * Builds GradientDrawable backgrounds with rounded corners, converting each radius from dp to px
 * by screen density.
 */
package com.vivo.ad.res.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Rounded backgrounds of the ad views: radius in dp, colours as text (#RRGGBB); a bad colour is transparent. */
public final class DrawableFactory {
    private DrawableFactory() {
    }

    /**
     * Catching RuntimeException covers both an unknown colour string and a null one, so every bad
     * input becomes transparent instead of throwing.
     */
    private static int color(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }

    private static float px(Context context, float dp) {
        // For example, 8 dp at density 2.75 gives 22 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static Drawable createSolidDrawable(Context context, float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color(color));
        drawable.setCornerRadius(px(context, radiusDp));
        return drawable;
    }

    public static Drawable createRoundDrawable(Context context, float radiusDp, String color) {
        // Identical to createSolidDrawable.
        return createSolidDrawable(context, radiusDp, color);
    }

    public static Drawable createGradientDrawable(Context context, float radiusDp, String startColor, String endColor) {
        // Colours run from startColor at the left edge to endColor at the right; each bad one
        // alone becomes transparent.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{color(startColor), color(endColor)});
        drawable.setCornerRadius(px(context, radiusDp));
        return drawable;
    }
}
