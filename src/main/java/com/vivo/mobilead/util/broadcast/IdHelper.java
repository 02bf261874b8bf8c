/*
 * Generates random UUID-based ids and gives an ad model a new trace id when its material has a
 * nonzero click type or deep-link type. Failing that, it does so when the trace id is still empty
 * and the first image reports a size above 10.
 */
package com.vivo.mobilead.util.broadcast;

import android.text.TextUtils;

import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdMaterial2;
import com.vivo.ad.model.AdModel;

import java.util.List;
import java.util.UUID;

import app.core.text.StringDecoder2;

/**
 * @brief Id工具类
 */

public class IdHelper {

    /**
     * 生成UUID
     */
    public static String newId(){
        // Returns the UUID text with every occurrence of the decoded string removed.
        return UUID.randomUUID().toString().replace(StringDecoder2.decode(new byte[]{-82}, 131),"");
    }

    /**
     * 根据不同的广告类型，来赋值TraceId
     */
    public static void assignIds(AdModel adModel) {
        if (adModel != null && adModel.getMaterial() != null) {
            AdMaterial adMaterial = adModel.getMaterial();
            int clickType = adMaterial.getClickType();
            int deepLinkType = adMaterial.getDeepLinkType();
            // Overwrites any trace id already on the model. A new id is produced on every call
            // that reaches this branch.
            if (clickType != 0 || deepLinkType != 0){
                adModel.setTraceId(newId());
            }

            // Example: click type 0, deep-link type 0, no trace id and a first image of size 11
            // gets a new id. Size 10 or an empty image list leaves the trace id empty.
            if (TextUtils.isEmpty(adModel.getTraceId())) {
                List<AdMaterial2> materials = adModel.getMaterial().getImages();
                if (materials != null && materials.size() > 0) {
                    AdMaterial2 adMaterial2 = materials.get(0);
                    if (adMaterial2 != null) {
                        if (adMaterial2.getSize() > 10) {
                            adModel.setTraceId(newId());
                        }
                    }
                }
            }
        }
    }
}
