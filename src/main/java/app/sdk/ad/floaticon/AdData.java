/*
 * Loads and shows a vivo unified splash ad, sending each SDK callback either to a per-ad
 * AdController2 or to static event reporting keyed by codeId. A controller counts as valid only
 * when it is non-null and its getAdId() is not -1. loadSplash is the entry point, and on its first
 * call it may wait until three seconds have passed since SDK initialisation. fetchSplashAD then
 * builds the request and starts the asynchronous load. When the ad is ready, its view is stored in
 * mAdViewArray under the controller id or held in mAdView, then shown through openAd. Skip,
 * time-over and failure all end in closeAd, which empties the shared container.
 */
package app.sdk.ad.floaticon;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import ad.init.AdSdkInitializer;
import app.remote.config.PromoConfig;
import app.sdk.core.SdkManager;
import app.config2.Handlers;
import app.config2.LogHelper;
import util.ViewUtils;
import ads.mediation.base.ActivityHost;
import ads.mediation.base.AdController2;
import ads.mediation.base.AdManager2;

public class AdData {
    private static final String TAG = null;

    /**
     * Ready ad views keyed by controller id. onAdReady fills it, openSplash reads it, and closeAd
     * removes the entry for that id.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();
    private UnifiedVivoSplashAd vivoSplashAd;
    /**
     * Ready view for the controller-less path. onAdReady sets it, openAd adds it to the container,
     * and closeAd resets it to null.
     */
    private View mAdView;
    /**
     * Makes the startup-delay check in loadSplash run only once per instance. It is cleared before
     * the check, so later calls always load at once, even if the first call was delayed.
     */
    private boolean isFirstTime = true;

    /**
     * With a valid controller, drops its entry from mAdViewArray and releases the controller;
     * otherwise reports CLOSE for codeId. In both cases the container is emptied and mAdView is
     * reset, so the closed ad view is no longer on screen.
     */
    private void closeAd(String codeId, AdController2 controller) {

        LogHelper.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 213), EncryptedStringDecoder.decode(new byte[]{}, 176));
        if (controller != null && controller.getAdId() != -1) {

            mAdView = mAdViewArray.get(controller.getAdId());
            mAdViewArray.remove(controller.getAdId());

            controller.release();
        } else {

            AdController2.reportEvent(StringDecoder2.decode(new byte[]{}, 150), AdController2.AdEvent.CLOSE, codeId);
        }

        AdManager2.getManager().getContainer(EncryptedStringDecoder.decode(new byte[]{}, 24)).removeAllViews();
        mAdView = null;
    }

    private void fetchSplashAD(final Activity activity, final String codeId, final AdController2 controller, final ActivityHost host) {
        // With no tracked ad, a default promo view fills the container while the real ad loads.
        // openAd later removes it through removeAllViews.
        if (controller == null || controller.getAdId() == -1) {
            //获取默认广告视图
            View view = PromoConfig.getInstance().createView(activity, PromoConfig.getInstance().isShowAd());
            AdManager2.getManager().getContainer(StringDecoder2.decode(new byte[]{}, 168)).addView(view, new ViewGroup.LayoutParams(-1, -1));
        }

        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 124), EncryptedStringDecoder.decode(new byte[]{}, 6) + (controller != null ? controller.getAdId() : -1));
        AdParams.Builder builder = new AdParams.Builder(codeId);
        // The fetch timeout is given in milliseconds, so the load may take at most 3000 ms.
        builder.setFetchTimeout(3 * 1000);

        // Passes orientation 2 when the activity is not portrait and 1 when it is, so the splash
        // matches the current screen.
        if (!ViewUtils.isPortrait(activity))
            builder.setSplashOrientation(2);
        else
            builder.setSplashOrientation(1);

        vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {

            @Override
            public void onAdReady(View view) {
                LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 166), EncryptedStringDecoder.decode(new byte[]{}, 34));
                if (controller != null && controller.getAdId() != -1) {
                    //将广告视图添加进去
                    mAdViewArray.put(controller.getAdId(), view);
                    controller.markReady();

                    openAd(view, controller, host);
                } else {
                    mAdView = view;

                    AdController2.reportEvent(EncryptedStringDecoder.decode(new byte[]{}, 103), AdController2.AdEvent.READY, codeId);

                    // Passing a null host forces openAd into its else branch, which adds mAdView
                    // as set just above.
                    openAd(view, controller, null);
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 75), StringDecoder2.decode(new byte[]{}, 61) + vivoAdError.getCode() + StringDecoder2.decode(new byte[]{}, 58) + vivoAdError.getMsg());
                if (controller != null && controller.getAdId() != -1) {

                    controller.reportError(EncryptedStringDecoder.decode(new byte[]{}, 196), "", vivoAdError.getCode() + "", vivoAdError.getMsg());
                } else {
                    AdController2.reportEvent(EncryptedStringDecoder.decode(new byte[]{}, 110), AdController2.AdEvent.FAILED, codeId);
                }

                // 加载失败，去掉视图
                closeAd(codeId, controller);
            }

            @Override
            public void onAdShow() {
                LogHelper.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 212));
                if (controller != null && controller.getAdId() != -1) {
                    //当广告展示调取
                    controller.onShown();
                } else {

                    AdController2.reportEvent(StringDecoder2.decode(new byte[]{}, 226), AdController2.AdEvent.SHOW, codeId);
                }
            }

            @Override
            public void onAdSkip() {
                LogHelper.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 122), EncryptedStringDecoder.decode(new byte[]{}, 145));
                if (controller != null && controller.getAdId() != -1) {
                    //当用户点击跳过按钮回调
                    controller.finish();
                } else {

                    AdController2.reportEvent(StringDecoder2.decode(new byte[]{}, 192), AdController2.AdEvent.END, codeId);
                    AdController2.reportEvent(StringDecoder2.decode(new byte[]{}, 137), AdController2.AdEvent.DISMISS, codeId);
                }

                // Skip and time-over both finish the ad and then release its view and container
                // through closeAd.
                closeAd(codeId, controller);
            }

            @Override
            public void onAdTimeOver() {
                LogHelper.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 74), EncryptedStringDecoder.decode(new byte[]{}, 226));
                if (controller != null && controller.getAdId() != -1) {
                    //当广告曝光到最后调取
                    controller.finish();
                } else {

                    AdController2.reportEvent(StringDecoder2.decode(new byte[]{}, 103), AdController2.AdEvent.END, codeId);
                    AdController2.reportEvent(StringDecoder2.decode(new byte[]{}, 188), AdController2.AdEvent.DISMISS, codeId);
                }

                closeAd(codeId, controller);
            }

            @Override
            public void onAdClick() {
                LogHelper.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 123));
                //广告点击，上报数据
                if (controller != null && controller.getAdId() != -1) {
                    controller.handleClick();
                } else {
                    AdController2.reportEvent(StringDecoder2.decode(new byte[]{}, 199), AdController2.AdEvent.CLICK, codeId);
                }

            }
        }, builder.build());

        // Starts the asynchronous load. The listener callbacks above fire later, so nothing after
        // this call can rely on the ad being ready.
        vivoSplashAd.loadAd();
    }

    /**
     * Clears the container first, which removes the default or any earlier view. When both
     * controller and host are present, the view is handed to the host. Otherwise mAdView, not the
     * view argument, is added at full size (-1 is MATCH_PARENT). An exception from addView is
     * caught and printed, for example when the view already has a parent.
     */
    private void openAd(View view, AdController2 controller, ActivityHost host) {
        LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 71), StringDecoder2.decode(new byte[]{}, 145) + (controller != null ? controller.getAdId() : -1));
        AdManager2.getManager().getContainer(StringDecoder2.decode(new byte[]{}, 248)).removeAllViews();
        if (controller != null && host != null) {
            host.handleViewEvent(view, StringDecoder2.decode(new byte[]{}, 155));
        } else {
            if (mAdView != null) {
                //将广告视图添加进去
                try {
                    AdManager2.getManager().getContainer(StringDecoder2.decode(new byte[]{}, 238)).addView(mAdView, new ViewGroup.LayoutParams(-1, -1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 225), EncryptedStringDecoder.decode(new byte[]{}, 190));
            }
        }
    }

    public void loadSplash(final String codeId, final AdController2 controller, final ActivityHost host) {

        if (isFirstTime) {
            LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 25), StringDecoder2.decode(new byte[]{}, 125));

            isFirstTime = false;

            long currentTime = System.currentTimeMillis();
            // Milliseconds elapsed since the ad SDK was initialised, as reported by
            // AdSdkInitializer.
            long time = currentTime - AdSdkInitializer.getInstance().getInitTime();

            // 距SDK初始化不足3秒时，延迟到满3秒再加载
            if (time < 3000 && time > 0) {

                // Example: if initialisation happened 1200 ms ago, the fetch is posted with a 1800
                // ms delay. A time of 0 or below, or of 3000 or more, skips the delay and falls
                // through to the direct fetch.
                Handlers.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogHelper.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 192), EncryptedStringDecoder.decode(new byte[]{}, 92));
                        // The current activity is looked up when the runnable runs, not when
                        // loadSplash was called, so it reflects any activity change during the
                        // wait.
                        fetchSplashAD(SdkManager.instance().getCurrentActivity(), codeId, controller, host);
                    }
                }, 3000 - time);
                return;
            }
        }

        // This path covers every call after the first, and a first call made outside the 0 to 3000
        // ms window.
        fetchSplashAD(SdkManager.instance().getCurrentActivity(), codeId, controller, host);
    }

    public void openSplash(AdController2 controller, ActivityHost host) {
        // The controller must not be null here. The lookup finds nothing if the ad never became
        // ready or closeAd has already removed it, and that case is reported through
        // reportMissing.
        View view = mAdViewArray.get(controller.getAdId());
        if (view != null) {
            openAd(view, controller, host);
        } else {
            controller.reportMissing(EncryptedStringDecoder.decode(new byte[]{}, 45), EncryptedStringDecoder.decode(new byte[]{}, 156), "", "");
        }
    }

    public void clearTimeOutAd(AdController2 controller) {

    }

    public void onResume() {
    }

    public void onPause() {
    }
}
