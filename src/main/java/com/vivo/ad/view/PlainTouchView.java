/*
 * Adds nothing to BaseTouchView but a constructor taking only a context.
 */
package com.vivo.ad.view;

import android.content.Context;

/** A touch-recording ad text. */
public class PlainTouchView extends BaseTouchView {
    public PlainTouchView(Context context) {
        super(context);
    }
}
