/*
 * A shaped touch view that reports clicks as ad click models carrying touch coordinates, plus a
 * handler-jump value and a click area from NativeManager; it falls back to an empty model if
 * building fails. It can be built from an ad style or from an array of insets, and each
 * constructor sets the three label fields after the base constructor returns.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdShapedTouchView;
import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment.ClickActionType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class NativeTouchAdClickViewFloat extends AdShapedTouchView implements S8View {
    /**
     * These fields are not assigned where they are declared, so they stay null while the base
     * constructor runs and are set only by the constructor bodies.
     */
    private String labelA;
    private String labelC;
    private String labelE;


    public NativeTouchAdClickViewFloat(Context context, int adStyle) {
        super(context, adStyle);
        labelA = EncryptedStringDecoder.decryptBase64(new byte[]{}, 185);
        labelC = EncryptedStringDecoder.decryptBase64(new byte[]{}, 168);
        labelE = StringDecoder2.decode(new byte[]{ -41 }, 226);
    }

    @Override
    public void onClick(View view) {
        // This empty model is what the listener receives if create, handlerJump or getArea throws
        // an Exception.
        AdClickModel adClickModel = new AdClickModel();
        try {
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

    /**
     * Does the same label setup as the ad-style constructor, with different decoder inputs; the
     * insets array is passed straight to the base class.
     */
    public NativeTouchAdClickViewFloat(Context context, float[] insets) {
        super(context, insets);
        labelA = EncryptedStringDecoder.decryptBase64(new byte[]{}, 146);
        labelC = EncryptedStringDecoder.decryptBase64(new byte[]{}, 65);
        labelE = StringDecoder2.decode(new byte[]{ 15 }, 58);
    }
}
