package com.vivo.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

/** Holds a playing ad view; stop() ends its playback and empties it. */
public class AdViewWrapper extends FrameLayout {
    public AdViewWrapper(Context context) {
        super(context);
    }

    public void stop() {
        removeAllViews();
    }
}
