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

    public static void requestAd(String str) {
        AdManager2.getManager().closeAd(str);
    }

    public static void closeAd(String str) {
        AdManager2.getManager().onAdClosed(str);
    }

    public static HashMap<String, String> getAdStatus() {
        IntPair computeAdSize = AdSizeHelper.computeAdSize(SdkManager.instance().getContext());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(EncryptedStringDecoder.decryptBase64(new byte[0], 171), String.valueOf(computeAdSize.getFirst()));
        hashMap.put(StringDecoder2.decode(new byte[0], 102), String.valueOf(computeAdSize.getSecond()));
        return hashMap;
    }

    public static void showAd(final String str) {
        Handlers.postDelayed3(new Runnable() {
            @Override
            public void run() {
                List<AdController2> parseAdList = AdManager2.getManager().parseAdList(str);
                if (parseAdList != null && parseAdList.size() > 0) {
                    StatsReporter.reportIsHasAdEvent(SdkManager.instance().getContext(), parseAdList.get(0).getSlotId());
                }
                AdManager2.getManager().showAd(str);
            }
        }, str.contains(EncryptedStringDecoder.decryptBase64(new byte[0], 32)) ? 100 : 0);
    }

    public static void trackEvent(String str, String str2) {
    }

    public static void cacheAd(String str, boolean z) {
        AdManager2.getManager().updateAd(str, z, 0);
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void setBannerSize(int i, int i2) {
        PayDialog.getInstance().setSize(i, i2);
    }

    public static void setAdSlot(String str, int i) {
        AdManager2.getManager().onAdError(str, i);
    }

    public static void clearAll() {
        AdManager2.getManager().showContainers();
    }

    public static void cacheAdWithOptions(String str, boolean z, int i) {
        AdManager2.getManager().updateAd(str, z, i);
    }

    public static void openLandingPage(String str) {
        String str2 = StringDecoder2.decode(new byte[0], 229) + str;
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[0], 68), str2);
        Intent intent = new Intent(SdkManager.instance().getContext(), LandingActivity.class);
        intent.putExtra(EncryptedStringDecoder.decryptBase64(new byte[0], 107), str);
        intent.addFlags(268435456);
        SdkManager.instance().getTopActivity().startActivity(intent);
    }

    public static int getAdCount() {
        return AdManager2.getManager().getVisibilityState();
    }

    public static void onAdResponse(int i, String str) {
        String replaceAll = str.replaceAll(StringDecoder2.decode(new byte[0], 174), "");
        String replaceAll2 = replaceAll.replaceAll(StringDecoder2.decode(new byte[0], 102), "");
        LogHelper.logInfo(StringDecoder2.decode(new byte[0], 225), StringDecoder2.decode(new byte[0], 30) + i + EncryptedStringDecoder.decryptBase64(new byte[0], 201) + replaceAll2);
        AdController2 adData = null;
        try {
            JSONObject jSONObject = new JSONObject(replaceAll2);
            if (jSONObject.has(EncryptedStringDecoder.decryptBase64(new byte[0], 190))) {
                adData = AdManager2.getManager().getAd(Integer.valueOf(jSONObject.getString(EncryptedStringDecoder.decryptBase64(new byte[0], 115))));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (adData != null) {
            replaceAll2 = adData.getContent();
        }
        PayDialog.getInstance().handleResponse(i, replaceAll2, adData);
    }

    public static int dispatchDeepLink(String str, String str2) {
        EventDispatcher eventDispatcher = AdRegistry.dispatcher;
        if (eventDispatcher == null) {
            return 0;
        }
        boolean handled = eventDispatcher.handleEvent(str);
        return AdRegistry.dispatcher.handleEventWithFlag(handled, str, str2) ? 1 : 0;
    }

    public static int getAdState(int i) {
        return AdManager2.getManager().getAdStatus(i);
    }

    public static void pauseAd(String str) {
        AdManager2.getManager().requestClose(str);
    }

    public static void ignoreAd(int i) {
    }

    public static void dismissAd(String str) {
        AdManager2.getManager().loadAd(str);
    }

    public static int getAdPriority(int i) {
        return AdManager2.getManager().getAd(i).getPriority(i);
    }

    public static int submitAd(String str) {
        NativeAdConfig nativeAdConfig = new NativeAdConfig();
        if (nativeAdConfig.loadConfig(str)) {
            return AdManager2.getManager().dispatchAdRequest(nativeAdConfig) ? 1 : 0;
        }
        return 0;
    }

    public static void removeAd(String str) {
        AdManager2.getManager().createAd(str);
    }

    public static void reportError(final String str) {
        Handlers.post3(new Runnable() {
            @Override
            public void run() {
                PayDialog.getInstance().handleError(str);
            }
        });
        LogHelper.logDebug(StringDecoder2.decode(new byte[0], 239), StringDecoder2.decode(new byte[0], 151) + str);
    }
}
