package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Whether an ad reacts to clicks: it has an app, a deep link or a page to open. */
public final class ClickUtils {
    private ClickUtils() {
    }

    public static boolean isClickable(AdModel adModel) {
        return adModel != null && (AdStyleUtil.isAppAd(adModel) || adModel.hasDeepLink()
                || adModel.isLandingPage() != 0 || adModel.isWebAd() || adModel.isQuickAppAd());
    }
}
