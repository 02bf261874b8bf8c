package com.vivo.mobilead.unified.base.view.widget;

import com.vivo.mobilead.model.AdEnvironment;

/** Events of the end panel of a reward video. */
public interface RewardPanelListener {
    void onLandingShown(String source);

    void onCoverClick();

    void onAreaClick(int actionId, boolean isFallback, AdEnvironment.ClickActionType actionType);

    void onClose();
}
