/*
 * A touch widget that, on click, builds an ad click model from the touch coordinates recorded by
 * its base class, attaches the clicked view, and passes the model to the listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdTouchWidget;
import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment.ClickActionType;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class BasicAdClickTView extends AdTouchWidget implements S8View {
	private String labelA = StringDecoder2.decode(new byte[]{ -14 }, 195);
	private String labelC = StringDecoder2.decode(new byte[]{ 115 }, 64);
	private String labelE = EncryptedStringDecoder.decryptBase64(new byte[]{}, 170);

    public BasicAdClickTView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The model is built even when no listener is registered, and an exception from create or
        // setView is not caught here.
        AdClickModel adClickModel = AdClickModel.create(rawTouchX, rawTouchY, touchX, touchY, false, ClickActionType.WIDGET_CLICK).setView(view);
        AdActionCallback callback = clickListener;
        if (callback != null) {
            callback.onAdClick(view, adClickModel);
        }
    }
}
