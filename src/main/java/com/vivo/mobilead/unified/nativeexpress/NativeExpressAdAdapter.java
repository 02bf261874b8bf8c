/*
 * Adapts the NativeExpressAD SDK's express ads to NativeExpressAdBase. loadAd(btoken) checks
 * params, builds the ad size and video options, and requests one ad with the shared listener.
 * onADLoaded keeps the first view and renders it. The load result is then reported through
 * handleLoadResult and AdReporter from onRenderSuccess, onRenderFail or onNoAD. Clicks, closes and
 * exposures are forwarded to listenerTarget with expressView, which createExpressView builds only
 * after a view was stored. load(AdModel, long) is the bidding entry: it sets bidding and adModel
 * before calling loadAd with the bid token.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.constant.AdSource;
import com.vivo.mobilead.model.event.AdEventType;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.strings.ResourceStrings;
import com.vivo.mobilead.unified.base.view.express.GdtNativeExpressView;
import com.vivo.mobilead.unified.nativead.NativeExpressAdBase;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdResultBuilder;

import java.util.List;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class NativeExpressAdAdapter extends NativeExpressAdBase {

    /**
     * Holds the first view from onADLoaded; stays null until a load returns at least one view.
     */
    private NativeExpressADView adView;

    public NativeExpressAdAdapter(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public int getPrice() {
        // Only bidding loads use the base price; otherwise the fixed value -3002 is returned.
        if (bidding) {
            return super.getPrice();
        } else {
            return -3002;
        }
    }

    @Override
    public void createExpressView() {
        // Before a view has loaded, no wrapper is built and expressView keeps its previous value.
        if (adView != null) {
            expressView = new GdtNativeExpressView(this.context,
                    adView,
                    slotInfo.mediaId,
                    slotInfo.positionId,
                    slotInfo.requestId,
                    this);
        }
    }

    @Override
    public void loadAd() {
        // A null token makes loadAd take the constructor without a token.
        loadAd(null);
    }

    /**
     * One listener instance is shared by every NativeExpressAD this adapter creates; its callbacks
     * read the adapter's current slotInfo, expressView, listenerTarget and bidding.
     */
    private NativeExpressAD.NativeExpressADListener listener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            // Forwards only when both a target and a wrapped view exist, and casts the target to
            // UnifiedVivoNativeExpressAdListener; the click is reported either way.
            if (listenerTarget != null && expressView != null) {
                UnifiedVivoNativeExpressAdListener listener = (UnifiedVivoNativeExpressAdListener) listenerTarget;
                listener.onAdClick(expressView);
            }

            AdReporter.reportClick(StringDecoder2.decode(new byte[]{}, 225),
                    String.valueOf(AdSource.Type.GDT), slotInfo.mediaId, slotInfo.positionId,
                    slotInfo.requestId, 0, false, bidding);
            AdReporter.reportModelEvent(adModel, AdEventType.CLICK, null);
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            if (listenerTarget != null && expressView != null) {
                UnifiedVivoNativeExpressAdListener listener = (UnifiedVivoNativeExpressAdListener) listenerTarget;
                listener.onAdClose(expressView);
            }
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            if (listenerTarget != null && expressView != null) {
                UnifiedVivoNativeExpressAdListener listener = (UnifiedVivoNativeExpressAdListener) listenerTarget;
                listener.onAdShow(expressView);
            }

            // Milliseconds between loadStartTime and exposure, e.g. start 1000 and exposure 1750
            // give 750.
            long loadTime = System.currentTimeMillis() - loadStartTime;
            AdReporter.reportShow(EncryptedStringDecoder.decode(new byte[]{}, 105), String.valueOf(AdSource.Type.GDT),
                    slotInfo.mediaId, slotInfo.positionId, slotInfo.requestId,
                    loadTime, 0, bidding);
            AdReporter.reportModelEvent(adModel, AdEventType.SHOW, null);

        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {

            // Only the first view is used; a null or empty list, or a null first element, becomes
            // a failure with code 402116.
            if (list != null && list.size() > 0 && list.get(0) != null) {
                adView = list.get(0);
                // Success is not reported here; it comes from onRenderSuccess after rendering.
                adView.render();
            } else {
                handleLoadResult(new AdResultBuilder()
                                .setMessage(StringDecoder2.decode(new byte[]{}, 76))
                        .setCode(402116)
                        .setSuccess(false)
                        .setSource(AdSource.Type.GDT));

                AdReporter.reportResponse(slotInfo.requestId, slotInfo.positionId, EncryptedStringDecoder.decode(new byte[]{}, 251), slotInfo.mediaId,
                        0, 1, 2, 402116, EncryptedStringDecoder.decode(new byte[]{}, 57), AdSource.Type.GDT, bidding);
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            // When adError is null, the failure is reported with code -1 and an empty message.
            int code = -1;
            String message = "";

            if (adError != null) {
                code = adError.getErrorCode();
                message = adError.getErrorMsg();
            }

            // handleLoadResult gets the code passed through ResourceStrings.reparseIntA, while
            // reportResponse below gets the raw SDK code.
            handleLoadResult(new AdResultBuilder()
                            .setMessage(message)
                    .setCode(ResourceStrings.reparseIntA(code))
                    .setSuccess(false)
                    .setSource(AdSource.Type.GDT));

            AdReporter.reportResponse(slotInfo.requestId, slotInfo.positionId, EncryptedStringDecoder.decode(new byte[]{}, 182), slotInfo.mediaId,
                    0, 1, 2, code,
                    message, AdSource.Type.GDT, bidding);
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            handleLoadResult(new AdResultBuilder()
                            .setMessage(StringDecoder2.decode(new byte[]{}, 223))
                    .setCode(402116)
                    .setSuccess(false)
                    .setSource(AdSource.Type.GDT));

            // Destroys the view that failed to render, after the failure has gone to
            // handleLoadResult.
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }

            AdReporter.reportResponse(slotInfo.requestId, slotInfo.positionId, EncryptedStringDecoder.decode(new byte[]{}, 98), slotInfo.mediaId,
                    0, 1, 2, 402116, EncryptedStringDecoder.decode(new byte[]{}, 214), AdSource.Type.GDT, bidding);
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            handleLoadResult(new AdResultBuilder()
                            .setSource(AdSource.Type.GDT).setSuccess(true));

            // Unlike the failure reports, which pass 2 in this position with a real code, success
            // passes 1, code -10000 and an empty message.
            AdReporter.reportResponse(slotInfo.requestId, slotInfo.positionId, EncryptedStringDecoder.decode(new byte[]{}, 166), slotInfo.mediaId,
                    0, 1, 1, -10000, "", AdSource.Type.GDT, bidding);
        }
    };

    public void loadAd(String btoken) {
        // Missing context, missing params or an empty position id fail at once with 402116, and no
        // request is made or reported.
        if (context == null || params == null ||
                TextUtils.isEmpty(params.getPositionId())) {
            handleLoadResult(new AdResultBuilder()
                            .setSource(AdSource.Type.GDT)
                    .setCode(402116)
                    .setMessage(EncryptedStringDecoder.decode(new byte[]{}, 115))
                    .setSuccess(false));

            return;
        }

        // A positive converted width sets a fixed width; zero or less falls back to FULL_WIDTH.
        // Height is AUTO_HEIGHT in both cases.
        int expressWidth = convertExpressWidth(context, params.getNativeExpressWidth());
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        if (expressWidth > 0) {
            adSize = new ADSize(expressWidth, ADSize.AUTO_HEIGHT);
        }

        NativeExpressAD ad;
        // A null or empty token uses the constructor without a token, which is the non-bidding
        // path.
        if (!TextUtils.isEmpty(btoken)) {
            ad = new NativeExpressAD(context, adSize,
                        params.getPositionId(), listener, btoken);
        }  else {
            ad = new NativeExpressAD(context, adSize,
                        params.getPositionId(), listener);
        }
        VideoOption.Builder builder = new VideoOption.Builder();
        // Video ads allow user control and autoplay muted, using the autoplay policy from params.
        builder.setEnableUserControl(true)
                .setAutoPlayPolicy(params.getVideoPolicy())
                .setAutoPlayMuted(true);
        ad.setVideoOption(builder.build());
        // Asks for exactly one ad; the request is reported after loadAD is called.
        ad.loadAD(1);

        AdReporter.reportRequest(slotInfo.requestId, slotInfo.positionId, StringDecoder2.decode(new byte[]{}, 98), 1, 0,
                1, AdSource.Type.GDT, 1, bidding);
    }


    @Override
    public void load(AdModel adModel, long loadTimeout) {
        // The bidding path needs bid info for the token; without it the load fails before any
        // request is made.
        if (adModel == null || adModel.getBidInfo() == null) {
            handleLoadResult(new AdResultBuilder()
                            .setMessage(StringDecoder2.decode(new byte[]{}, 161))
                    .setCode(402116)
                    .setSuccess(false)
                    .setSource(AdSource.Type.GDT));
            return;
        }

        try {
            // bidding and adModel are set before loadAd so that the request, response and click
            // reports and getPrice treat this as a bidding load. Neither is reset if loadAd
            // throws, and the exception becomes a 402116 failure.
            this.bidding = true;
            this.adModel = adModel;
            loadAd(adModel.getBidInfo().getToken());
        } catch (Exception e) {
            handleLoadResult(new AdResultBuilder()
                    .setMessage(EncryptedStringDecoder.decode(new byte[]{}, 201))
                    .setCode(402116).setSuccess(false)
                    .setSource(AdSource.Type.GDT));
        }
    }
}
