/*
 * Adds a layout listener that compares the laid-out width with the display width in pixels after
 * every layout. When the view is wider, it sets the layout params to the screen width, which asks
 * for a new layout.
 */
package app.image.cache;

import android.view.View;
import android.view.ViewGroup;

/** Keeps a view no wider than the screen whenever it is laid out. */
public class ScreenWidthHelper {

    public static void watchWidth(final View view) {
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int screen = v.getResources().getDisplayMetrics().widthPixels;
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                // For example, a width of 1200 on a 1080-pixel screen is set to 1080. The next
                // layout is not wider, so it stops there. A view with no layout params is left as
                // it is.
                if (lp != null && right - left > screen) {
                    lp.width = screen;
                    v.setLayoutParams(lp);
                }
            }
        });
    }
}
