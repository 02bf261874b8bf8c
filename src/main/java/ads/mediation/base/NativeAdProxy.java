/*
 * Wraps a single app.ad.nativeview.NativeAdManager bridge behind a lazily created shared instance
 * and forwards native ad calls to it. Each forwarding method first checks that the bridge exists
 * and catches any Throwable, so bridge failures never reach the caller. Object results fall back
 * to null and boolean results to false. If the bridge constructor throws an Exception, the field
 * stays null and every call does nothing.
 */
package ads.mediation.base;

import ads.video.view.AdViewBase;
import app.config2.LogHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class NativeAdProxy {
    public static String NativeDispatchTag = "NativeDispachProxy";
    public static NativeAdProxy instance;
    /**
     * Null when construction failed; each method checks it before forwarding.
     */
    public app.ad.nativeview.NativeAdManager nativeBridge;

    public NativeAdProxy() {
        nativeBridge = null;
        try {
            nativeBridge = new app.ad.nativeview.NativeAdManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static NativeAdProxy getInstance() {
        if (null == instance) {
            // Created on the first call and reused by every later call.
            instance = new NativeAdProxy();
        }
        return instance;
    }

    /**
     * Returns null both when no bridge exists and when the bridge throws, so callers cannot tell a
     * failure from absent data.
     */
    public Object getNativeData(int adId) {
        if (null != nativeBridge) {
            try {
                return nativeBridge.getNativeDataById(adId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void putNativeData(int adId, Object data) {
        if (null != nativeBridge) {
            try {
                nativeBridge.putNativeData(adId, data);
            } catch (Throwable ignored) {
            }
        }
    }

    public boolean closeEmbeddedAd(AdController2 adInfo) {
        if (null != nativeBridge) {
            try {
                return nativeBridge.closeEmbeddedAd(adInfo);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean dispatchNativeAd(AdController2 adInfo, ActivityHost loadListener) {
        if (null != nativeBridge) {
            try {
                nativeBridge.dispatchNativeAd(adInfo, loadListener);
            } catch (Throwable e) {
                // A failure is logged under NativeDispatchTag with the exception message appended,
                // then its stack trace is printed.
                LogHelper.logDebug(NativeDispatchTag, EncryptedStringDecoder.decryptBase64(new byte[]{}, 67) + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    public void closeNativeAd(String unionKey) {
        if (null != nativeBridge) {
            try {
                // Errors here are swallowed without any logging, unlike in closeNativeAdById.
                nativeBridge.closeNativeAD(unionKey);
            } catch (Throwable ignored) {
            }
        }
    }

    public void closeNativeAdById(int dataId) {
        if (null != nativeBridge) {
            try {
                nativeBridge.closeNativeAdById(dataId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public boolean openEmbeddedAd(AdViewBase adapter, ActivityHost listener) {
        if (null != nativeBridge) {
            try {
                return nativeBridge.openEmbeddedAd(adapter, listener);
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    public void removeNativeData(int adId) {
        // The debug entry is written before the bridge check, so it appears even when no bridge
        // exists.
        LogHelper.logDebug(NativeDispatchTag, StringDecoder2.decode(new byte[]{}, 220));
        if (null != nativeBridge) {
            try {
                nativeBridge.removeNativeData(adId);
            } catch (Throwable ignored) {
            }
        }
    }

    public void notifyEvent(int adId) {
        if (null != nativeBridge) {
            try {
                // Forwards a fixed event code of 1 with a null payload for the given ad id.
                nativeBridge.eventCallBack(adId, 1, null);
            } catch (Throwable ignored) {
            }
        }
    }
}
