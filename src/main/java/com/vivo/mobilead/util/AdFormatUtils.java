package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** An ad's format: its style (4 is video). */
public final class AdFormatUtils {
    private AdFormatUtils() {
    }

    public static int getFormat(AdModel adModel) {
        return adModel == null ? 0 : adModel.getAdStyle();
    }
}
