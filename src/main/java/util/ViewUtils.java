/*
 * Static view helpers that detach a view, strip a view tree of listeners, images and backgrounds,
 * and read orientation and smallest width from a Context's configuration.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/** View helpers: detach, release, screen orientation and size class. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void removeFromParent(View view) {
        // Only a ViewGroup parent can remove a child; a null view, a detached view or a
        // non-ViewGroup parent is left untouched.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Detaches the view and frees its tree: listeners, images and backgrounds, children first. */
    public static void release(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are released from the last index down, because each release detaches its
            // child and shifts the indices above it.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                release(group.getChildAt(i));
            }
            // AdapterView throws UnsupportedOperationException from removeAllViews, so its
            // children stay attached and the adapter keeps them.
            if (!(group instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        // AdapterView throws if setOnClickListener is called on it, even with null.
        if (!(view instanceof AdapterView)) {
            view.setOnClickListener(null);
        }
        view.setOnTouchListener(null);
        view.setBackground(null);
        // A child of an AdapterView is not detached, since removeView on an AdapterView throws.
        if (!(view.getParent() instanceof AdapterView)) {
            removeFromParent(view);
        }
    }

    public static boolean isPortrait(Context context) {
        // Any orientation other than landscape, including undefined, counts as portrait; a null
        // context gives false.
        return context != null
                && context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** A screen of 600 dp or more on its shorter side. */
    public static boolean isTablet(Activity activity) {
        return activity != null && activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
