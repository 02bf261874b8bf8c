/*
 * A shaped touch view, built with an ad style value that goes to its base class, that forwards
 * each click to the listener as an ad click model built from its stored touch coordinates.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdShapedTouchView;
import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment.ClickActionType;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class BasicAdClickViewIntB extends AdShapedTouchView implements S7View {
	private String labelA = EncryptedStringDecoder.decryptBase64(new byte[]{}, 64);
	private String labelD = StringDecoder2.decode(new byte[]{ 67 }, 119);
	private String labelE = StringDecoder2.decode(new byte[]{ 123 }, 78);

    /**
     * The adStyle value is passed straight to the base class; this class never reads it.
     */
    public BasicAdClickViewIntB(Context context, int adStyle) {
        super(context, adStyle);
    }

    @Override
    public void onClick(View view) {
        AdClickModel adClickModel = AdClickModel.create(rawTouchX, rawTouchY, touchX, touchY, false, ClickActionType.WIDGET_CLICK).setView(view);
        // The listener is read once into a local, so the null check and the call below use the
        // same reference.
        AdActionCallback callback = clickListener;
        if (callback != null) {
            callback.onAdClick(view, adClickModel);
        }
    }
}
