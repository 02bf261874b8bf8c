/*
 * Reports clicks on a TouchClickView as an AdClickModel enriched with the jump and area that the
 * NativeManager singleton returns for the clicked view. Touch coordinates and clickListener are
 * inherited from TouchClickView.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.TouchClickView;
import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * 可在此类中监听点击事件
 * 使用此类可以直接检测点击坐标
 * 点击事件默认为跳转
 */
public class NativeJumpView extends TouchClickView implements S2View {
    private String tag = StringDecoder2.decode(new byte[]{68}, 117);
    private String label = EncryptedStringDecoder.decode(new byte[]{}, 183);
    private String extra = EncryptedStringDecoder.decode(new byte[]{}, 98);

    public NativeJumpView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Fallback model: if create or a NativeManager call throws an Exception, this
        // default-constructed model is what the listener receives.
        AdClickModel adClickModel = new AdClickModel();
        try {
            adClickModel = AdClickModel
                    .create(rawX, rawY, touchX, touchY, true, AdEnvironment.ClickActionType.CLICK)
                    .setJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));
        } catch (Exception ignored) {

        }

        // A missing listener means the click is dropped after the model has been built.
        if (clickListener != null) {
            clickListener.onAdClick(v, adClickModel);
        }
    }
}
