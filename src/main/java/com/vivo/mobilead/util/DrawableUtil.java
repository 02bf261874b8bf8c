package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** A drawable of the app by its resource name; null when there is none of that name. */
public final class DrawableUtil {
    private DrawableUtil() {
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }
}
