/*
 * Puts the express view of a TTNativeExpressAd inside a VivoNativeExpressView as its child. With
 * no ad, or an ad that gives no view, the container stays empty.
 */
package com.vivo.mobilead.unified.base.view.adinfo;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.mobilead.unified.nativead.NativeExpressAdBase;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/** A native express ad of the bytedance SDK, shown in the SDK's express view. */
public class TtNativeExpressView extends VivoNativeExpressView {
    public TtNativeExpressView(Context context, TTNativeExpressAd ad, String mediaId, String positionId,
                               String requestId, NativeExpressAdBase adBase) {
        super(context);
        View view = ad == null ? null : ad.getExpressAdView();
        // The null check covers a null ad as well, since the view is null in that case too.
        if (view != null) {
            addView(view);
        }
    }
}
