package com.vivo.ad.view;

import android.content.Context;

/** A touch-recording ad widget. */
public class AdTouchWidget extends AdTouchView {
    public AdTouchWidget(Context context) {
        super(context);
    }
}
