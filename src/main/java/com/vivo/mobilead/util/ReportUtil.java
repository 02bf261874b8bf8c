package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Reports of the ad dialogs; like AdReporter, they end in the SDK's log (no analytics server here). */
public final class ReportUtil {
    private ReportUtil() {
    }

    public static void reportFeedbackClick(AdModel adModel, String placementId) {
        LogUtil.info("ReportUtil", "feedbackClick|" + (adModel == null ? "" : adModel.getAdId()) + "|" + placementId);
    }
}
