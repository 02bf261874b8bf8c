/*
 * Handles clicks on a BaseClickView by calling prepareClick with the inherited clickInfo and then
 * building an AdClickModel with coordinates, -1.0 offsets, click source 1 and NativeManager area
 * and jump data. It does this only when a listener is set.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.BaseClickView;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class SizedBuilderView extends BaseClickView implements S4View {
    private String tag = StringDecoder2.decode(new byte[]{95}, 110);
    private String label = EncryptedStringDecoder.decode(new byte[]{}, 170);
    private String note = EncryptedStringDecoder.decode(new byte[]{}, 12);

    public SizedBuilderView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Runs before the model is built and outside the try block, so an exception here
            // escapes onClick and the listener is not called.
            prepareClick(clickInfo);
            AdClickModel adClickModel = new AdClickModel();
            try {
                // Area is looked up before jump. If getArea throws, handlerJump is never called
                // and the listener receives the default model. Throwable is caught, so Errors fall
                // back too.
                adClickModel = AdClickModel.create(rawX, rawY, touchX, touchY,
                                true, AdEnvironment.ClickActionType.CLICK)
                        .setOffsetY(-1.0).setOffsetX(-1.0)
                        .setClickSource(1)
                        .setArea(NativeManager.getInstance().getArea(v))
                        .setJump(NativeManager.getInstance().handlerJump(v));
            } catch (Throwable ignored) { }

            clickListener.onAdClick(v, adClickModel);
        }
    }
}
