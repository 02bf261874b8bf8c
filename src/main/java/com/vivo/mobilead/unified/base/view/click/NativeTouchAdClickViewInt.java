/*
 * A styled touch view that, on click, asks NativeManager for the handler-jump value and click area
 * of the clicked view. It adds them to a model of the recorded touch points and sends the model to
 * the listener.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdStyledTouchView;
import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment.ClickActionType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class NativeTouchAdClickViewInt extends AdStyledTouchView implements S3View {
	private String labelC = StringDecoder2.decode(new byte[]{ 96 }, 83);
	private String labelD = StringDecoder2.decode(new byte[]{ -72 }, 140);
	private String labelE = EncryptedStringDecoder.decryptBase64(new byte[]{}, 192);


    public NativeTouchAdClickViewInt(Context context, int adStyle) {
        super(context, adStyle);
    }

    @Override
    public void onClick(View view) {
        AdClickModel adClickModel = new AdClickModel();
        try {
            // Catching Throwable means even an Error from create or NativeManager leaves the empty
            // default model in place instead of escaping onClick.
            adClickModel = AdClickModel.create(
                    rawTouchX, rawTouchY, touchX, touchY,
                    false, ClickActionType.WIDGET_CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                    .setClickArea(NativeManager.getInstance().getArea(view));
        } catch (Throwable ignore) {
        }

        // The listener is called whether or not the chain succeeded, so it must accept a model
        // that lacks the click area and handler jump.
        AdActionCallback callback = clickListener;
        if (callback != null) {
            callback.onAdClick(view, adClickModel);
        }
    }
}
