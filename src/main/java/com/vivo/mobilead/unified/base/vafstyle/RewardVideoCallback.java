package com.vivo.mobilead.unified.base.vafstyle;

import com.vivo.ad.model.AdClickInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** Clicks and swipes on the interactive nodes of a reward video template. */
public interface RewardVideoCallback {
    void onViewClick(ViewBase view, boolean isAutoDL, String clickUrl, int rawX, int rawY, int x, int y);

    void onViewSlide(ViewBase view, boolean isAutoDL, String clickUrl, int clickAreaType, double value,
                     int rawX, int rawY, int x, int y);

    void onWidgetClick(ViewBase view, AdClickInfo clickInfo, boolean isAutoDL);
}
