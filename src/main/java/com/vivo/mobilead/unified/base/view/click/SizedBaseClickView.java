/*
 * Reports clicks on a BaseClickView. It first calls prepareClick with the inherited clickInfo,
 * then builds an AdClickModel with coordinates, fixed offsets and NativeManager jump and area data
 * for the listener. All of this runs only when clickListener is set.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.BaseClickView;

import app.core.text.EncryptedStringDecoder;

public class SizedBaseClickView extends BaseClickView implements S9View {
    private String label = EncryptedStringDecoder.decode(new byte[]{}, 210);
    private String extra = EncryptedStringDecoder.decode(new byte[]{}, 45);
    private String note = EncryptedStringDecoder.decode(new byte[]{}, 36);

    public SizedBaseClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // prepareClick runs before the model is built, so whatever it does with clickInfo
            // happens ahead of the listener call and outside the try block.
            prepareClick(clickInfo);
            AdClickModel adClickModel = new AdClickModel();
            try {
                // Both offsets are set to -1.0 rather than derived from the touch. If any step
                // throws, including Errors, since Throwable is caught, the listener gets the
                // default model instead.
                adClickModel = AdClickModel.create(rawX, rawY, touchX,
                                touchY, true, AdEnvironment.ClickActionType.CLICK)
                        .setOffsetX(-1.0).setOffsetY(-1.0)
                        .setJump(NativeManager.getInstance().handlerJump(v))
                        .setArea(NativeManager.getInstance().getArea(v));
            } catch (Throwable ignored) {
            }

            clickListener.onAdClick(v, adClickModel);
        }
    }
}
