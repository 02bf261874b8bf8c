/*
 * Adds only a one-argument constructor to BaseTouchView and inherits its touch recording.
 */
package com.vivo.ad.view;

import android.content.Context;

/** A touch-recording ad text. */
public class ExtraTouchView extends BaseTouchView {
    public ExtraTouchView(Context context) {
        super(context);
    }
}
