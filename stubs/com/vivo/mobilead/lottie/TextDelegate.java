package com.vivo.mobilead.lottie;

import com.vivo.ad.view.InteractAnimView;

/**
 * Stand-in for the animation library's TextDelegate (bundled in the ad SDK under this package): the
 * texts an interaction animation shows in place of its own; cached unless told otherwise.
 */
public class TextDelegate {
    private final InteractAnimView animationView;
    private boolean cacheText = true;

    public TextDelegate(InteractAnimView animationView) {
        this.animationView = animationView;
    }

    public void setCacheText(boolean cacheText) {
        this.cacheText = cacheText;
    }
}
