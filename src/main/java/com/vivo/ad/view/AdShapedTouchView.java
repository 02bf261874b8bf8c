package com.vivo.ad.view;

import android.content.Context;

/** A touch-recording ad area of one ad style, or with its insets (left, top, right, bottom in px). */
public class AdShapedTouchView extends AdTouchView {
    protected final int adStyle;

    public AdShapedTouchView(Context context, int adStyle) {
        super(context);
        this.adStyle = adStyle;
    }

    public AdShapedTouchView(Context context, float[] insets) {
        super(context);
        this.adStyle = 0;
        if (insets != null && insets.length >= 4) {
            setPadding((int) insets[0], (int) insets[1], (int) insets[2], (int) insets[3]);
        }
    }
}
