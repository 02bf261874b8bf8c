/*
 * Requests one express ad from the TT open ad SDK, renders it and reports on it, behind the
 * NativeExpressAdBase interface. loadAd requests without a bid, while load reads bid data from an
 * AdModel and marks the ad as bidding. When the request succeeds, the first returned ad gets the
 * interaction listener and a dislike callback, and then render is called. Render success or
 * failure, request errors and empty results each end in handleLoadResult plus a load-result
 * report. createExpressView wraps the loaded ad in a TtNativeExpressView, and later show, click
 * and dismiss events are forwarded to listenerTarget.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.constant.AdSource;
import com.vivo.mobilead.model.ReportEvent;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.strings.ResourceStrings;
import com.vivo.mobilead.unified.base.view.adinfo.TtNativeExpressView;
import com.vivo.mobilead.unified.nativead.NativeExpressAdBase;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdResultBuilder;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.TtSdkHelper;

import java.util.List;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class TtNativeExpressAd extends NativeExpressAdBase {

    /**
     * Assigned only when the SDK returns a non-null first ad; it stays null before that.
     */
    private TTNativeExpressAd ttAd;
    /**
     * These callbacks come after render is called. Forwarding needs both listenerTarget and
     * expressView, and expressView is only set by createExpressView.
     */
    private TTNativeExpressAd.AdInteractionListener ttInteractionListener = new TTNativeExpressAd.AdInteractionListener() {
        @Override
        public void onAdShow(View view, int type) {
            // 曝光回调
            if (listenerTarget != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listenerTarget).onAdShow(expressView);
            }
            // Time elapsed since loadStartTime goes into the show report.
            long time = System.currentTimeMillis() - loadStartTime;
            AdReporter.reportShow(StringDecoder2.decode(new byte[]{}, 114), String.valueOf(AdSource.Type.TT),
                    slotInfo.mediaId, slotInfo.positionId, slotInfo.requestId, time, 0, bidding);
            // Within this file, adModel is assigned only by the bidding load path.
            AdReporter.reportAdEvent(adModel, ReportEvent.Type.SHOW, null);
        }

        @Override
        public void onAdClicked(View view, int type) {
            // 点击回调
            if (listenerTarget != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listenerTarget).onAdClick(expressView);
            }
            AdReporter.reportClick(EncryptedStringDecoder.decryptBase64(new byte[]{}, 116), String.valueOf(AdSource.Type.TT),
                    slotInfo.mediaId, slotInfo.positionId, slotInfo.requestId, 0, false, bidding);
            AdReporter.reportAdEvent(adModel, ReportEvent.Type.CLICK, null);
        }

        @Override
        public void onAdDismiss() {
            // 消失
            if (listenerTarget != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listenerTarget).onAdClose(expressView);
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // 渲染失败
            handleLoadResult(new AdResultBuilder().setSource(AdSource.Type.TT).setCode(ResourceStrings.reparseIntC(code)).setMessage(msg).setSuccess(false));
            if (ttAd != null) {
                ttAd.destroy();
            }
            // The report carries the raw SDK code, not the mapped one.
            AdReporter.reportLoadResult(slotInfo.requestId, slotInfo.positionId, EncryptedStringDecoder.decryptBase64(new byte[]{}, 88), slotInfo.mediaId, 0, 1, 2, code, msg, AdSource.Type.TT, bidding);
        }


        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // 渲染成功
            handleLoadResult(new AdResultBuilder().setSource(AdSource.Type.TT).setSuccess(true));
            AdReporter.reportLoadResult(slotInfo.requestId, slotInfo.positionId, EncryptedStringDecoder.decryptBase64(new byte[]{}, 168), slotInfo.mediaId, 0, 1, 1, -10000, "", AdSource.Type.TT, bidding);
        }

    };

    public TtNativeExpressAd(Context context, AdParams params) {
        super(context, params);
    }


    @Override
    public void createExpressView() {
        // Wraps ttAd, so this should follow a finished load; before that it passes null.
        expressView = new TtNativeExpressView(context, ttAd, slotInfo.mediaId, slotInfo.positionId, slotInfo.requestId, this);
    }

    @Override
    public void load(AdModel adModel, long overTime) {
        // Without an AdModel carrying bid info, it fails with 402114 and sends no request.
        if (adModel != null && adModel.getBidInfo() != null) {
            try {
                // bidding is set before the request, so every report from this load carries it and
                // getPrice no longer returns -3001.
                bidding = true;
                this.adModel = adModel;
                loadNativeAd(adModel.getBidInfo().getBidData());
            } catch (Exception e) {
                handleLoadResult(new AdResultBuilder().setSource(AdSource.Type.TT).setMessage(EncryptedStringDecoder.decryptBase64(new byte[]{}, 25))
                        .setCode(402114).setSuccess(false));
            }
        } else {
            handleLoadResult(new AdResultBuilder().setSource(AdSource.Type.TT).setMessage(EncryptedStringDecoder.decryptBase64(new byte[]{}, 0))
                    .setCode(402114).setSuccess(false));
        }
    }

    @Override
    public int getPrice() {
        // A non-bidding ad returns -3001 instead of the base price.
        if (!bidding) {
            return -3001;
        }
        return super.getPrice();
    }

    @Override
    public void loadAd() {
        // With a null bid, withBid is skipped when the slot is built.
        loadNativeAd((String) null);
    }

    public void loadNativeAd(String bid) {
        // Fails with 402114 if the TT SDK is not initialized, if context or params is null, or if
        // the position id is empty. In that case no request is made and no request report is sent.
        if (!TtSdkHelper.isInitialized() || context == null || params == null
                || TextUtils.isEmpty(params.getPositionId())) {
            handleLoadResult(new AdResultBuilder().setSource(AdSource.Type.TT).setCode(402114).setMessage(StringDecoder2.decode(new byte[]{}, 137)).setSuccess(false));
            return;
        }
        // Policy 0 autoplays only when the network type equals 100, policy 1 always autoplays, and
        // any other value (for example 2) never does.
        int videoPolicy = params.getVideoPolicy();
        boolean isAutoPlay = false;
        if (videoPolicy == 0) {
            isAutoPlay = (100 == NetworkUtil.getNetworkType(context));
        } else if (videoPolicy == 1) {
            isAutoPlay = true;
        } else {
            isAutoPlay = false;
        }

        //创建广告请求参数AdSlot
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(params.getPositionId())
                .setIsAutoPlay(isAutoPlay)
                .setAdCount(1);
        if (!TextUtils.isEmpty(bid)) {
            builder.withBid(bid);
        }
        // When the converted width is not positive, the slot carries no express size; otherwise
        // the width is set with height 0.
        int size = convertExpressWidth(context, params.getNativeExpressWidth());
        if (size > 0) {
            builder.setExpressViewAcceptedSize(size, 0);
        }
        //请求广告，结果回调
        TtSdkHelper.getAdManager().createAdNative(context).loadNativeExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                handleLoadResult(new AdResultBuilder().setSource(AdSource.Type.TT).setCode(ResourceStrings.reparseIntC(code)).setMessage(message).setSuccess(false));
                AdReporter.reportLoadResult(slotInfo.requestId, slotInfo.positionId, EncryptedStringDecoder.decryptBase64(new byte[]{}, 96), slotInfo.mediaId, 0, 1, 2, code, message, AdSource.Type.TT, bidding);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is used. A null or empty list, or a null first entry, fails
                // with 402114.
                if (ads != null && ads.size() > 0 && ads.get(0) != null) {
                    ttAd = ads.get(0);
                    // The listener is attached before render so that the render success or failure
                    // callbacks reach ttInteractionListener.
                    ttAd.setExpressInteractionListener(ttInteractionListener);
                    bindDislikeCallback(ttAd);
                    ttAd.render();
                } else {
                    handleLoadResult(new AdResultBuilder().setSource(AdSource.Type.TT).setCode(402114).setMessage(EncryptedStringDecoder.decryptBase64(new byte[]{}, 21)).setSuccess(false));
                    AdReporter.reportLoadResult(slotInfo.requestId, slotInfo.positionId, StringDecoder2.decode(new byte[]{}, 136), slotInfo.mediaId, 0, 1, 2, 402114, StringDecoder2.decode(new byte[]{}, 158), AdSource.Type.TT, bidding);
                }
            }
        });
        AdReporter.reportRequest(slotInfo.requestId, slotInfo.positionId, EncryptedStringDecoder.decryptBase64(new byte[]{}, 90), 1, 0, 1, AdSource.Type.TT, 1, bidding);
    }

    private void bindDislikeCallback(TTNativeExpressAd ad) {
        // The dislike callback needs an Activity; with any other context no dislike callback is
        // bound. The instanceof test alone already rules out null.
        if (ad != null && context != null && context instanceof Activity) {
            ad.setDislikeCallback(((Activity) context), new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int i, String s, boolean b) {
                    // Choosing a dislike option closes the ad through onAdClose; cancel and show
                    // do nothing.
                    if (listenerTarget != null) {
                        ((UnifiedVivoNativeExpressAdListener) listenerTarget).onAdClose(expressView);
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });
        }
    }
}
