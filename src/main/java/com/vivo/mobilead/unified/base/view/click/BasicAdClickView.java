/*
 * A touch view that turns each click into an ad click model, using the raw and view-relative touch
 * positions its base class keeps and the flag false, then reports it to the current listener.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdTouchView;
import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment.ClickActionType;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class BasicAdClickView extends AdTouchView implements S3View {
	private String labelC = StringDecoder2.decode(new byte[]{ -36 }, 239);
	private String labelD = EncryptedStringDecoder.decryptBase64(new byte[]{}, 49);
	private String labelE = EncryptedStringDecoder.decryptBase64(new byte[]{}, 104);


    public BasicAdClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        AdClickModel adClickModel = AdClickModel.create(rawTouchX, rawTouchY, touchX, touchY, false, ClickActionType.WIDGET_CLICK).setView(view);
        // Copying the field into a local means the null check and the call see the same listener,
        // even if the field is reassigned in between.
        AdActionCallback callback = clickListener;
        if (callback != null) {
            callback.onAdClick(view, adClickModel);
        }
    }
}
