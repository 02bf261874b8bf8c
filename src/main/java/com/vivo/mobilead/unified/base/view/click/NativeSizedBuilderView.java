/*
 * Handles clicks on a ModeTouchView whose mode is fixed at construction and passed to the parent.
 * Each click becomes an AdClickModel with coordinates, plus jump and area from the NativeManager
 * singleton, delivered to the inherited listener.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ModeTouchView;
import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * 可在此类中监听点击事件
 * 使用此类可以直接检测点击坐标
 * 点击事件默认为跳转
 */
public class NativeSizedBuilderView extends ModeTouchView implements S9View {
    private String label = StringDecoder2.decode(new byte[]{-5}, 201);
    private String extra = EncryptedStringDecoder.decode(new byte[]{}, 120);
    private String note = StringDecoder2.decode(new byte[]{-59}, 240);

    public NativeSizedBuilderView(Context context, int mode) {
        super(context, mode);
    }

    @Override
    public void onClick(View v) {
        // Starts as a default model, so a failure anywhere in the chain below still lets the
        // listener be called. Only Exception is caught here, so Errors propagate out of onClick.
        AdClickModel clickModel = new AdClickModel();
        try {
            // The fifth argument to create is false here, unlike the true used by NativeJumpView.
            clickModel = AdClickModel
                    .create(rawX, rawY, touchX, touchY, false,
                            AdEnvironment.ClickActionType.CLICK)
                    .setJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));
        } catch (Exception ignored) {
        }

        if (clickListener != null) {
            clickListener.onAdClick(v, clickModel);
        }
    }
}
