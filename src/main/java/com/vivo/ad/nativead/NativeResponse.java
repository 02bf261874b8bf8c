package com.vivo.ad.nativead;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.ContextManager;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/** One loaded native ad as the app shows it: its texts, images, app state, and the views it is shown in. */
public class NativeResponse {
    private final AdModel adModel;
    private final NativeAdListener listener;

    public NativeResponse(AdModel adModel, NativeAdListener listener) {
        this.adModel = adModel;
        this.listener = listener;
    }

    private AdMaterial material() {
        return adModel.getMaterial();
    }

    public String getTitle() {
        return material() == null ? "" : material().getTitle();
    }

    public String getDesc() {
        return material() == null ? "" : material().getDescription();
    }

    public String getIconUrl() {
        return material() == null ? null : material().getIconUrl();
    }

    public String getAdMarkUrl() {
        return adModel.getAdLogo();
    }

    public List<String> getImgUrl() {
        return adModel.getImageMaterial() == null ? new ArrayList<String>() : adModel.getImageMaterial().getImageUrls();
    }

    /** 1 image, 4 video, others as the server sends them. */
    public int getMaterialMode() {
        return adModel.getAdStyle();
    }

    /** 1 when the advertised app is installed, else 0. */
    public int getAPPStatus() {
        String pkg = adModel.getAppInfo() == null ? null : adModel.getAppInfo().getPackageName();
        return AppUtils.isAppInstalled(ContextManager.getInstance().getContext(), pkg) ? 1 : 0;
    }

    /** Shows the ad in the container; a click on the click view is the ad's click. */
    public void registerView(ViewGroup container, View clickView) {
        registerView(container, clickView, null);
    }

    public void registerView(ViewGroup container, View clickView, View videoView) {
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(NativeResponse.this);
                }
            }
        };
        if (clickView != null) {
            clickView.setOnClickListener(onClick);
        }
        if (videoView != null) {
            videoView.setOnClickListener(onClick);
        }
        if (videoView instanceof NativeVideoView && adModel.getVideoSource() != null) {
            ((NativeVideoView) videoView).setVideoPath(adModel.getVideoSource());
        }
        if (listener != null) {
            listener.onAdShow(this);
        }
    }
}
