package com.vivo.mobilead.unified.base.view.express;

import android.content.Context;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.vivo.mobilead.unified.nativead.NativeExpressAdBase;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/** A native express ad of the GDT SDK, shown in the SDK's own view. */
public class GdtNativeExpressView extends VivoNativeExpressView {
    public GdtNativeExpressView(Context context, NativeExpressADView adView, String mediaId, String positionId,
                                String requestId, NativeExpressAdBase adBase) {
        super(context);
        if (adView != null) {
            addView(adView);
        }
    }
}
