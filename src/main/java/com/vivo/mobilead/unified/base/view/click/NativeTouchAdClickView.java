/*
 * A touch view whose click builds an ad click model with a handler-jump value and a click area.
 * Both are looked up for the clicked view through the NativeManager singleton, and the model then
 * goes to the listener.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdTouchView;
import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment.ClickActionType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class NativeTouchAdClickView extends AdTouchView implements S8View {
	private String labelA = EncryptedStringDecoder.decryptBase64(new byte[]{}, 181);
	private String labelC = EncryptedStringDecoder.decryptBase64(new byte[]{}, 89);
	private String labelE = StringDecoder2.decode(new byte[]{ -85 }, 158);

    public NativeTouchAdClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Starting from an empty model means the listener still gets a non-null model when the
        // lookup chain fails.
        AdClickModel adClickModel = new AdClickModel();
        try {
            // Only Exception is caught, so an Error still propagates. The assignment happens only
            // after the whole chain completes, so a throw from getArea also discards the
            // handlerJump result.
            adClickModel = AdClickModel.create(
                    rawTouchX, rawTouchY, touchX, touchY,
                    false, ClickActionType.WIDGET_CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                    .setClickArea(NativeManager.getInstance().getArea(view));
        } catch (Exception ignore) {
        }

        AdActionCallback callback = clickListener;
        if (callback != null) {
            callback.onAdClick(view, adClickModel);
        }
    }
}
