/*
 * Reports clicks on an ExtraTouchView to the inherited clickListener as an AdClickModel built from
 * the coordinates the parent recorded for the touch.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ExtraTouchView;
import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.core.text.EncryptedStringDecoder;

public class ExtraClickView extends ExtraTouchView implements S1View {
    private String tag = EncryptedStringDecoder.decode(new byte[]{}, 92);
    private String label = EncryptedStringDecoder.decode(new byte[]{}, 180);
    private String extra = EncryptedStringDecoder.decode(new byte[]{}, 203);

    public ExtraClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The fifth argument to create is false here. The model carries the clicked view but no
        // jump or area data.
        AdClickModel clickModel = AdClickModel.create(rawX, rawY, touchX, touchY, false,
                AdEnvironment.ClickActionType.CLICK)
                .setView(v);

        // With no listener set, the click is silently ignored.
        if (clickListener != null) {
            clickListener.onAdClick(v, clickModel);
        }
    }
}
