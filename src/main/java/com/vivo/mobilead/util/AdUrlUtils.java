package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;

/** What an ad's button does and shows. */
public final class AdUrlUtils {
    /** The advertised app is installed: the button opens it. */
    public static final int ACTION_OPEN = 1;
    /** The advertised app is not installed: the button downloads it. */
    public static final int ACTION_DOWNLOAD = 2;
    /** Not an app ad: the button opens the ad's page. */
    public static final int ACTION_VIEW = 3;

    private AdUrlUtils() {
    }

    public static int getActionType(Context context, AdModel adModel) {
        if (!AdStyleUtil.isAppAd(adModel)) {
            return ACTION_VIEW;
        }
        return AppUtils.isAppInstalled(context, adModel.getAppInfo().getPackageName()) ? ACTION_OPEN : ACTION_DOWNLOAD;
    }

    /** An app ad whose app is not installed yet. */
    public static boolean isAppDownload(AdModel adModel) {
        return getActionType(com.vivo.mobilead.manager.ContextManager.getInstance().getContext(), adModel) == ACTION_DOWNLOAD;
    }

    public static String getIconUrl(AdModel adModel) {
        return adModel == null || adModel.getMaterial() == null ? "" : adModel.getMaterial().getIconUrl();
    }

    public static String getButtonColor(AdModel adModel) {
        return adModel == null || adModel.getMaterial() == null ? "" : adModel.getMaterial().getButtonColor();
    }

    /** The material brings its own button text. */
    public static boolean useMaterialText(AdMaterial material) {
        return material != null && !TextUtils.isEmpty(material.getDisplayText());
    }

    /** The material brings its own label. */
    public static boolean isValidMaterial(AdMaterial material) {
        return material != null && !TextUtils.isEmpty(material.getLabel());
    }
}
