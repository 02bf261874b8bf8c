/*
 * Adapts the vivo native express ad source to NativeExpressAdBase by handing loading, timeout and
 * bid settings to a NativeExpressAdLoader. The loader reports show, failure, close and click
 * events through an internal listener, which passes them on to listenerTarget. It reports the load
 * outcome through a ResultCallback that calls handleLoadResult. loadAd checks its preconditions
 * first; if they fail, it reports a failure result and never calls the loader.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.callback.ResultCallback;
import com.vivo.mobilead.constant.AdSource;
import com.vivo.mobilead.manager.ContextManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.nativead.NativeExpressAdBase;
import com.vivo.mobilead.unified.nativead.NativeExpressAdLoader;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdResultBuilder;

import app.core.text.EncryptedStringDecoder;

public class NativeExpressAdProxy extends NativeExpressAdBase {

    /**
     * Built once in the constructor from this proxy's context, params and expressListener; every
     * timeout, bid and load call goes through it.
     */
    private final NativeExpressAdLoader adHelper;

    /**
     * A field initializer runs before the constructor body, so this listener already exists when
     * it is passed to the loader. Each callback forwards only when listenerTarget is non-null, and
     * casts it to the express listener type.
     */
    private UnifiedVivoNativeExpressAdListener expressListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdShow(VivoNativeExpressView view) {
            if (listenerTarget != null) {
                ((UnifiedVivoNativeExpressAdListener) listenerTarget).onAdShow(view);
            }
        }

        @Override
        public void onAdReady(VivoNativeExpressView view) {
            // Only stores the ready view in expressView; listenerTarget is not called for
            // readiness.
            expressView = view;
        }

        @Override
        public void onAdFailed(VivoAdError adError) {
            if (listenerTarget != null) {
                ((UnifiedVivoNativeExpressAdListener) listenerTarget).onAdFailed(adError);
            }
        }

        @Override
        public void onAdClose(VivoNativeExpressView view) {
            if (listenerTarget != null) {
                ((UnifiedVivoNativeExpressAdListener) listenerTarget).onAdClose(view);
            }
        }

        @Override
        public void onAdClick(VivoNativeExpressView view) {
            if (listenerTarget != null) {
                ((UnifiedVivoNativeExpressAdListener) listenerTarget).onAdClick(view);
            }
        }
    };

    public NativeExpressAdProxy(Context context, AdParams params) {
        super(context, params);
        adHelper = new NativeExpressAdLoader(this.context, this.params, expressListener);
        // Load outcomes from the loader go to handleLoadResult, the same path loadAd uses for its
        // own precondition failure.
        adHelper.setResultCallback(new ResultCallback() {
            @Override
            public void onResult(AdResultBuilder reultBuilder) {
                handleLoadResult(reultBuilder);
            }
        });
    }

    @Override
    public void setTimeout(long timeout) {
        adHelper.setTimeout(timeout);
    }

    @Override
    public void setBid(String bid) {
        adHelper.setBid(bid);
    }

    @Override
    public void load(@NonNull AdModel resultCode, long overTime) {
        adHelper.load(resultCode, overTime);
    }

    @Override
    public void loadAd() {
        // Fails fast if ContextManager is not initialized, if context or params is null, or if the
        // position id is null or empty. It then reports code 40218 with source VIVO and returns,
        // so the loader is never asked to load.
        if (!ContextManager.getInstance().isInitialized() || context == null || params == null
                || TextUtils.isEmpty(params.getPositionId())) {
            handleLoadResult(new AdResultBuilder().setSource(AdSource.Type.VIVO).setCode(40218).setMessage(EncryptedStringDecoder.decryptBase64(new byte[]{}, 176)).setSuccess(false));
            return;
        }
        adHelper.loadAd();
    }

}
