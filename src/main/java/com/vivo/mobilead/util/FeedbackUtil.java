package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Whether an ad offers the feedback links. */
public final class FeedbackUtil {
    private FeedbackUtil() {
    }

    public static boolean isFeedbackEnabled(AdModel adModel) {
        return adModel != null;
    }
}
