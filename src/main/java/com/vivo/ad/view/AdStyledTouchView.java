package com.vivo.ad.view;

import android.content.Context;

/** A touch-recording ad area of one ad style. */
public class AdStyledTouchView extends AdTouchView {
    protected final int adStyle;

    public AdStyledTouchView(Context context, int adStyle) {
        super(context);
        this.adStyle = adStyle;
    }
}
