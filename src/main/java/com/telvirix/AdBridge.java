/*
 * Static entry points that forward calls, mostly carrying JSON strings, to the AdManager2 and
 * PayDialog singletons and to the dispatcher held in AdRegistry. The class keeps no state of its
 * own, so every result comes from those singletons or from SdkManager's context and top activity.
 * Boolean outcomes are returned as 1 or 0 ints, and a few calls post their work through Handlers
 * instead of running it on the caller's thread.
 */
package com.telvirix;

import android.content.Intent;
import android.os.Looper;

import com.landing.LandingActivity;

import java.util.HashMap;
import java.util.List;

import app.sdk.core.SdkManager;
import lib.ads.base.common.event.AdRegistry;
import lib.ads.base.common.event.handler.EventDispatcher;
import app.config2.IntPair;
import app.config2.AdSizeHelper;
import app.config2.Handlers;
import app.config2.LogHelper;
import app.config2.StatsReporter;
import ads.mediation.base.AdController2;
import ads.mediation.base.AdManager2;
import ads.mediation.base.NativeAdConfig;
import lib.ads.core.manager.PayDialog;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdBridge {
    public static void initSdk() {
        PayDialog.getInstance().init();
    }

    public static void destroyAll() {
        AdManager2.getManager().hideContainer();
    }

    public static void requestAd(String adJson) {
        AdManager2.getManager().closeAd(adJson);
    }

    public static void closeAd(String closeReason) {
        AdManager2.getManager().onAdClosed(closeReason);
    }

    /**
     * Computes the ad size from the SDK context and returns both parts as decimal strings under
     * two keys; an IntPair of (720, 1280) yields the values "720" and "1280".
     */
    public static HashMap<String, String> getAdStatus() {
        IntPair adSize = AdSizeHelper.computeAdSize(SdkManager.instance().getContext());
        HashMap<String, String> sizeMap = new HashMap<>();
        sizeMap.put(EncryptedStringDecoder.decryptBase64(new byte[0], 171), String.valueOf(adSize.getFirst()));
        sizeMap.put(StringDecoder2.decode(new byte[0], 102), String.valueOf(adSize.getSecond()));
        return sizeMap;
    }

    /**
     * Parsing and showing run later on the posted runnable, delayed 100 ms when adJson contains a
     * given substring and 0 ms otherwise. The has-ad event is reported only when the parsed list
     * is non-empty and its first entry is not null, using that entry's slot id; showAd is called
     * either way.
     */
    public static void showAd(final String adJson) {
        Handlers.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<AdController2> ads = AdManager2.getManager().parseAdList(adJson);
                if (ads != null && ads.size() > 0 && ads.get(0) != null) {
                    StatsReporter.reportIsHasAdEvent(SdkManager.instance().getContext(), ads.get(0).getSlotId());
                }
                AdManager2.getManager().showAd(adJson);
            }
        }, adJson.contains(EncryptedStringDecoder.decryptBase64(new byte[0], 32)) ? 100 : 0);
    }

    public static void trackEvent(String str, String str2) {
    }

    /**
     * Same as cacheAdWithOptions with a childCount of 0.
     */
    public static void cacheAd(String adJson, boolean placeAd) {
        AdManager2.getManager().updateAd(adJson, placeAd, 0);
    }

    /**
     * True only when the calling thread is the one that owns the main looper.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void setBannerSize(int width, int height) {
        PayDialog.getInstance().setSize(width, height);
    }

    public static void setAdSlot(String error, int actionType) {
        AdManager2.getManager().onAdError(error, actionType);
    }

    public static void clearAll() {
        AdManager2.getManager().showContainers();
    }

    public static void cacheAdWithOptions(String adJson, boolean placeAd, int childCount) {
        AdManager2.getManager().updateAd(adJson, placeAd, childCount);
    }

    /**
     * The intent is built from the SDK's application context, with the url as an extra, but is
     * started from the current top activity.
     */
    public static void openLandingPage(String url) {
        String logMessage = StringDecoder2.decode(new byte[0], 229) + url;
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[0], 68), logMessage);
        Intent intent = new Intent(SdkManager.instance().getContext(), LandingActivity.class);
        intent.putExtra(EncryptedStringDecoder.decryptBase64(new byte[0], 107), url);
        intent.addFlags(268435456);
        SdkManager.instance().getTopActivity().startActivity(intent);
    }

    public static int getAdCount() {
        return AdManager2.getManager().getVisibilityState();
    }

    /**
     * Two regex patterns are stripped from the raw text before it is parsed as JSON. If parsing
     * fails, adData stays null and PayDialog receives the stripped text. If the JSON has the
     * lookup key, the ad is fetched by the integer parsed from another field, and that ad's stored
     * content replaces the response text passed on with the code.
     */
    public static void onAdResponse(int code, String rawContent) {
        String trimmedContent = rawContent.replaceAll(StringDecoder2.decode(new byte[0], 174), "");
        String content = trimmedContent.replaceAll(StringDecoder2.decode(new byte[0], 102), "");
        LogHelper.logInfo(StringDecoder2.decode(new byte[0], 225), StringDecoder2.decode(new byte[0], 30) + code + EncryptedStringDecoder.decryptBase64(new byte[0], 201) + content);
        AdController2 adData = null;
        try {
            JSONObject contentJson = new JSONObject(content);
            if (contentJson.has(EncryptedStringDecoder.decryptBase64(new byte[0], 190))) {
                adData = AdManager2.getManager().getAd(Integer.valueOf(contentJson.getString(EncryptedStringDecoder.decryptBase64(new byte[0], 115))));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (adData != null) {
            content = adData.getContent();
        }
        PayDialog.getInstance().handleResponse(code, content, adData);
    }

    /**
     * Returns 0 when no dispatcher is registered; otherwise handleEvent runs first and its result,
     * with the event and extra, goes to handleEventWithFlag, whose outcome becomes 1 or 0.
     */
    public static int dispatchDeepLink(String event, String extra) {
        EventDispatcher eventDispatcher = AdRegistry.dispatcher;
        if (eventDispatcher == null) {
            return 0;
        }
        boolean handled = eventDispatcher.handleEvent(event);
        return AdRegistry.dispatcher.handleEventWithFlag(handled, event, extra) ? 1 : 0;
    }

    public static int getAdState(int adId) {
        return AdManager2.getManager().getAdStatus(adId);
    }

    public static void pauseAd(String adJson) {
        AdManager2.getManager().requestClose(adJson);
    }

    public static void ignoreAd(int i) {
    }

    public static void dismissAd(String adJson) {
        AdManager2.getManager().loadAd(adJson);
    }

    /**
     * The id is used twice: once to look up the ad and once as the argument to its priority query.
     */
    public static int getAdPriority(int adId) {
        return AdManager2.getManager().getAd(adId).getPriority(adId);
    }

    /**
     * A config that fails to load returns 0 without any request; otherwise the result of
     * dispatchAdRequest is returned as 1 or 0.
     */
    public static int submitAd(String configJson) {
        NativeAdConfig nativeAdConfig = new NativeAdConfig();
        if (nativeAdConfig.loadConfig(configJson)) {
            return AdManager2.getManager().dispatchAdRequest(nativeAdConfig) ? 1 : 0;
        }
        return 0;
    }

    public static void removeAd(String adJson) {
        AdManager2.getManager().createAd(adJson);
    }

    /**
     * PayDialog handles the error later on the posted runnable, while the log line is written at
     * once on the calling thread, so the log can appear before the handling.
     */
    public static void reportError(final String error) {
        Handlers.post(new Runnable() {
            @Override
            public void run() {
                PayDialog.getInstance().handleError(error);
            }
        });
        LogHelper.logDebug(StringDecoder2.decode(new byte[0], 239), StringDecoder2.decode(new byte[0], 151) + error);
    }
}
