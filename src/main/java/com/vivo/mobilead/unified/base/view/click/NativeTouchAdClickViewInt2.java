/*
 * A styled touch view with the S8View type that adds NativeManager's handler-jump value and click
 * area for the clicked view to each click model, then passes it to the current listener.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdStyledTouchView;
import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment.ClickActionType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class NativeTouchAdClickViewInt2 extends AdStyledTouchView implements S8View {
	private String labelA = StringDecoder2.decode(new byte[]{ -63 }, 240);
	private String labelC = EncryptedStringDecoder.decryptBase64(new byte[]{}, 158);
	private String labelE = EncryptedStringDecoder.decryptBase64(new byte[]{}, 202);



    /**
     * adStyle goes to the base class; this class does not read it.
     */
    public NativeTouchAdClickViewInt2(Context context, int adStyle) {
        super(context, adStyle);
    }

    @Override
    public void onClick(View view) {
        // This default stays in place if create, handlerJump or getArea throws an Exception. For
        // example, when getArea fails, the partly built model is dropped and this empty one is
        // sent.
        AdClickModel adClickModel = new AdClickModel();
        try {
            adClickModel = AdClickModel.create(
                    rawTouchX, rawTouchY, touchX, touchY, false, ClickActionType.WIDGET_CLICK)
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
