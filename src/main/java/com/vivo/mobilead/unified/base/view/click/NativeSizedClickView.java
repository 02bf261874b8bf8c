/*
 * Reports clicks on a ModeTouchView, built with a caller-supplied mode, as an AdClickModel. The
 * model combines the inherited touch coordinates with jump and area data that the NativeManager
 * singleton returns for the clicked view.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ModeTouchView;
import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * 可在此类中监听点击事件
 * 点击事件默认为跳转
 */
public class NativeSizedClickView extends ModeTouchView implements S1View {
    private String tag = StringDecoder2.decode(new byte[]{-73}, 134);
    private String label = EncryptedStringDecoder.decode(new byte[]{}, 239);
    private String extra = EncryptedStringDecoder.decode(new byte[]{}, 60);

    public NativeSizedClickView(Context context, int mode) {
        super(context, mode);
    }

    @Override
    public void onClick(View v) {

        // A default model stands in when building fails. Because Throwable is caught rather than
        // Exception, even Errors from the NativeManager lookups fall back to it and never escape
        // onClick.
        AdClickModel clickModel = new AdClickModel();
        try {
            clickModel = AdClickModel
                    .create(rawX, rawY, touchX, touchY, false,
                            AdEnvironment.ClickActionType.CLICK)
                    .setJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));
        } catch (Throwable ignored) { }

        // Listener presence is checked only after the model is built.
        if (clickListener != null) {
            clickListener.onAdClick(v, clickModel);
        }
    }
}
