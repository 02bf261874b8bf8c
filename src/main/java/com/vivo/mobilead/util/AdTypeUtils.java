package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Whether a click or a download of an app ad starts the APK download at once (download mode 1). */
public final class AdTypeUtils {
    private AdTypeUtils() {
    }

    public static boolean isClickAutoStart(AdModel adModel) {
        return isDownloadAutoStart(adModel);
    }

    public static boolean isDownloadAutoStart(AdModel adModel) {
        return AdStyleUtil.isAppAd(adModel) && adModel.getAppInfo().getDownloadMode() == 1;
    }
}
