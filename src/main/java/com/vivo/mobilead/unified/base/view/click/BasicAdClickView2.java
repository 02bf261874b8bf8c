/*
 * A touch layout that reports clicks as ad click models carrying the base class's touch
 * coordinates and the clicked view; nothing is sent while the listener is null.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdTouchLayout;
import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment.ClickActionType;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class BasicAdClickView2 extends AdTouchLayout implements S8View {
	private String labelA = EncryptedStringDecoder.decryptBase64(new byte[]{}, 253);
	private String labelC = StringDecoder2.decode(new byte[]{ 40 }, 27);
	private String labelE = EncryptedStringDecoder.decryptBase64(new byte[]{}, 31);


    public BasicAdClickView2(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Unlike the native touch views, this path sets the view itself rather than a click area
        // or handler jump, and it has no try block, so a failure propagates to whatever dispatched
        // the click.
        AdClickModel adClickModel = AdClickModel.create(rawTouchX, rawTouchY, touchX, touchY, false, ClickActionType.WIDGET_CLICK).setView(view);
        AdActionCallback callback = clickListener;
        if (callback != null) {
            callback.onAdClick(view, adClickModel);
        }
    }
}
