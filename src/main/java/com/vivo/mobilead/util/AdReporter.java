/*
 * Turns each SDK event into one log line. Every public method names its event and passes its
 * fields to report, which joins them with '|' and hands the line to LogUtil.info under one tag.
 * The fixed-argument methods turn their AdModel into its ad id themselves. The varargs methods
 * pass their fields on as given, and report swaps any AdModel among them for its id. No state is
 * kept between calls, so the methods need no order.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/**
 * The SDK's event reports (downloads, installs, playback, HttpDNS fallbacks). The analytics server is
 * not rebuilt: each event is written to the SDK's log, which is where it ends here.
 */
public final class AdReporter {
    /**
     * Tag shared by every line this class logs, so all reports can be filtered together.
     */
    private static final String TAG = "AdReporter";

    private AdReporter() {
    }

    /**
     * Builds event|field1|field2 and so on, appending each field as an Object except an AdModel,
     * which becomes its ad id. For example, reportInstallResult with an ad whose id is a1 and
     * result 2 logs installResult|a1|2. A null field is not an AdModel, so it is written as null,
     * while a null AdModel passed through adId gives an empty slot.
     */
    private static void report(String event, Object... fields) {
        StringBuilder sb = new StringBuilder(event);
        for (Object field : fields) {
            sb.append('|').append(field instanceof AdModel ? adId((AdModel) field) : field);
        }
        LogUtil.info(TAG, sb.toString());
    }

    /**
     * Empty string for a missing ad, so the report keeps its field count and slot order.
     */
    private static String adId(AdModel adModel) {
        return adModel == null ? "" : adModel.getAdId();
    }

    public static void reportDnsFailure(String category, String action, String label, String extra) {
        report("dnsFailure", category, action, label, extra);
    }

    public static void reportHttpDnsFallback(String key, String url, String source, String extra) {
        report("httpDnsFallback", key, url, source, extra);
    }

    public static void reportDownloadStart(AdModel adModel, int reason, int stateCode, String deviceInfo) {
        report("downloadStart", adId(adModel), reason, stateCode, deviceInfo);
    }

    public static void reportDownloadResult(AdModel adModel, int result, int reason, String deviceInfo) {
        report("downloadResult", adId(adModel), result, reason, deviceInfo);
    }

    public static void reportDownloadStatus(AdModel adModel, String deviceInfo) {
        report("downloadStatus", adId(adModel), deviceInfo);
    }

    public static void reportInstallStart(AdModel adModel) {
        report("installStart", adId(adModel));
    }

    public static void reportInstallResult(AdModel adModel, int result) {
        report("installResult", adId(adModel), result);
    }

    public static void reportResume(AdModel adModel, int reason, String deviceInfo) {
        report("resume", adId(adModel), reason, deviceInfo);
    }

    /**
     * The ad id comes first, and the other eight values follow in parameter order, nine fields in
     * all.
     */
    public static void reportPlayStatus(AdModel adItem, String source, String scene, String positionId, int status,
                                        long duration, long progress, String extra, String reason) {
        report("playStatus", adId(adItem), source, scene, positionId, status, duration, progress, extra, reason);
    }

    // The views' events, each with the fields its caller gives (ad, request and position ids, codes, times).

    public static void reportAction(Object... fields) {
        // The caller's array becomes report's varargs array as it is, not wrapped in another
        // array, so its elements become the line's fields one by one. With no arguments the line
        // is just the event name.
        report("action", fields);
    }

    public static void reportActionClick(Object... fields) {
        report("actionClick", fields);
    }

    public static void reportAdEvent(Object... fields) {
        report("adEvent", fields);
    }

    public static void reportAdShow(Object... fields) {
        report("adShow", fields);
    }

    public static void reportClick(Object... fields) {
        report("click", fields);
    }

    public static void reportClickEvent(Object... fields) {
        report("clickEvent", fields);
    }

    public static void reportClose(Object... fields) {
        report("close", fields);
    }

    public static void reportExposure(Object... fields) {
        report("exposure", fields);
    }

    public static void reportExposureStart(Object... fields) {
        report("exposureStart", fields);
    }

    public static void reportFinish(Object... fields) {
        report("finish", fields);
    }

    public static void reportInfoClick(Object... fields) {
        report("infoClick", fields);
    }

    public static void reportInteractData(Object... fields) {
        report("interactData", fields);
    }

    public static void reportLoadResult(Object... fields) {
        report("loadResult", fields);
    }

    public static void reportModelEvent(Object... fields) {
        report("modelEvent", fields);
    }

    public static void reportRequest(Object... fields) {
        report("request", fields);
    }

    public static void reportResponse(Object... fields) {
        report("response", fields);
    }

    public static void reportShow(Object... fields) {
        report("show", fields);
    }

    public static void reportVideoComplete(Object... fields) {
        report("videoComplete", fields);
    }

    public static void reportVideoError(Object... fields) {
        report("videoError", fields);
    }

    public static void reportVideoPrepared(Object... fields) {
        report("videoPrepared", fields);
    }

    public static void reportVideoStart(Object... fields) {
        report("videoStart", fields);
    }

    public static void reportWebError(Object... fields) {
        report("webError", fields);
    }
}
