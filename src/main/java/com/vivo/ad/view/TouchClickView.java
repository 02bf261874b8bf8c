package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;

/** A touch-recording ad text that can be inflated from a layout. */
public class TouchClickView extends BaseTouchView {
    public TouchClickView(Context context) {
        super(context);
    }

    public TouchClickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
