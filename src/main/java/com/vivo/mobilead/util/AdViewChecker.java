/*
 * Returns whether an ad's name view and action button both sit on screen within its content view
 * and its name text is non-empty, and logs a warning with the ad id when not.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.vivo.ad.model.AdModel;

/** Checks, once laid out, that an ad card shows its name and its action button inside its content; logs when not. */
public final class AdViewChecker {
    private static final String TAG = "AdViewChecker";

    private AdViewChecker() {
    }

    public static boolean check(Context context, AdModel adModel, View nameView, String name, View actionButton, View content) {
        // Short-circuits, so a failing name view skips the button and text checks.
        boolean ok = shownInside(nameView, content) && shownInside(actionButton, content) && name != null && !name.isEmpty();
        if (!ok) {
            LogUtil.w(TAG, "ad " + (adModel == null ? "" : adModel.getAdId()) + " hides its name or action button");
        }
        return ok;
    }

    private static boolean shownInside(View view, View content) {
        // A view not yet laid out has zero width or height, so a call before layout gives false.
        if (view == null || content == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        Rect inner = new Rect();
        Rect outer = new Rect();
        // getGlobalVisibleRect is false for a fully clipped view; otherwise contains needs the
        // visible part wholly inside the content's visible part.
        return view.getGlobalVisibleRect(inner) && content.getGlobalVisibleRect(outer) && outer.contains(inner);
    }
}
