/*
 * Reacts to one shake that ShakeManager passes in with the accelerometer's x, y and z. It stops
 * the sensor and the animation view, hands the raw values to the interactive view, and reports the
 * shake to the reward video callback. The context and extra constructor arguments are not stored.
 */
package com.vivo.ad.view;

import android.content.Context;

import com.vivo.ad.model.InteractInfo;
import com.vivo.mobilead.unified.base.interaction.InteractView;
import com.vivo.mobilead.unified.base.vafstyle.RewardVideoCallback;
import com.vivo.mobilead.unified.base.vafstyle.VafParser;

/** A shake of an interactive ad: stops the animation and the detection, and tells the ad's callback. */
public class ShakeHandler {
    /** A click position that the shake has none of. */
    private static final int NO_POSITION = -999;

    private final ShakeManager shakeManager;
    private final InteractAnimView animView;
    private final InteractView interactView;
    private final RewardVideoCallback callback;
    /**
     * Passed to the callback unchanged.
     */
    private final boolean autoDownload;

    public ShakeHandler(Context context, ShakeManager shakeManager, InteractAnimView animView, Object extra,
                        InteractView interactView, RewardVideoCallback callback, boolean autoDownload) {
        this.shakeManager = shakeManager;
        this.animView = animView;
        this.interactView = interactView;
        this.callback = callback;
        this.autoDownload = autoDownload;
    }

    public void onShake(double x, double y, double z) {
        // Stopping unregisters the manager first, so later readings are not delivered until
        // start() is called again.
        shakeManager.stop();
        if (animView != null) {
            animView.stopPlayback();
        }
        if (interactView != null) {
            interactView.setSensorValues(x, y, z);
        }
        if (callback != null) {
            // The strength sent is the vector length including gravity: (3, 4, 12) gives 13. All
            // four click positions carry the -999 marker, because a shake has no touch point.
            callback.onViewSlide(interactView, autoDownload, VafParser.getActionString(interactView), InteractInfo.TYPE_SHAKE,
                    Math.sqrt(x * x + y * y + z * z), NO_POSITION, NO_POSITION, NO_POSITION, NO_POSITION);
        }
    }
}
