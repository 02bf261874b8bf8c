/*
 * Reports clicks on a PlainTouchView to the inherited clickListener as an AdClickModel holding the
 * touch coordinates recorded by the parent and the clicked view itself.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.PlainTouchView;
import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class PlainClickView extends PlainTouchView implements S1View {
    private String tag = EncryptedStringDecoder.decode(new byte[]{}, 41);
    private String label = StringDecoder2.decode(new byte[]{-96}, 146);
    private String extra = StringDecoder2.decode(new byte[]{35}, 23);

    public PlainClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Nothing here is guarded by try/catch, so an exception from create propagates out of
        // onClick. No NativeManager jump or area data is attached.
        AdClickModel adClickModel = AdClickModel
                .create(rawX, rawY, touchX, touchY, false, AdEnvironment.ClickActionType.CLICK)
                .setView(v);
        // Without a listener the click is simply ignored.
        if (clickListener != null) {
            clickListener.onAdClick(v, adClickModel);
        }
    }
}
