package com.vivo.mobilead.util;

import android.graphics.Color;

/** Colours given as text (#RRGGBB or #AARRGGBB); transparent when the text is not a colour. */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }

    public static int getColor(String color) {
        return parseColor(color);
    }
}
