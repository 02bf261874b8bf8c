/*
 * A BaseTouchView with only a one-argument constructor; all recording is inherited.
 */
package com.vivo.ad.view;

import android.content.Context;

/** A touch-recording ad text. */
public class BuilderTouchView extends BaseTouchView {
    public BuilderTouchView(Context context) {
        super(context);
    }
}
