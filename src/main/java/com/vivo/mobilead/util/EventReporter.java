package com.vivo.mobilead.util;

/** The ad events the views report (show, click, video start...) with their positions; they end in the SDK's log. */
public final class EventReporter {
    private EventReporter() {
    }

    public static void report(Object... fields) {
        StringBuilder sb = new StringBuilder("event");
        for (Object field : fields) {
            sb.append('|').append(field instanceof com.vivo.ad.model.AdModel ? ((com.vivo.ad.model.AdModel) field).getAdId() : field);
        }
        LogUtil.info("EventReporter", sb.toString());
    }
}
