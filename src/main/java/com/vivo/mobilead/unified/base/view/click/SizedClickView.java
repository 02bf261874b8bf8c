/*
 * Handles clicks on a BaseTouchView: when a listener is set, it builds an AdClickModel with the
 * recorded coordinates, -1.0 offsets, and the jump and area that NativeManager returns for the
 * view, then passes it on.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseTouchView;
import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.core.text.StringDecoder2;

/**
 * 继承此类可以检测点击事件
 * 点击事件默认为跳转
 */
public class SizedClickView extends BaseTouchView implements S9View {
    private String label = StringDecoder2.decode(new byte[]{-14}, 192);
    private String extra = StringDecoder2.decode(new byte[]{25}, 45);
    private String note = StringDecoder2.decode(new byte[]{36}, 17);

    public SizedClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The listener check comes first, so NativeManager is not consulted for clicks nobody
        // observes.
        if (clickListener != null) {

            AdClickModel clickModel = new AdClickModel();
            try {
                // Offsets are fixed at -1.0 instead of being computed from the touch. If anything
                // in the chain throws, even an Error, the default model built just above is
                // delivered instead.
                clickModel = AdClickModel
                        .create(rawX, rawY, touchX, touchY, true,
                                AdEnvironment.ClickActionType.CLICK)
                        .setOffsetX(-1.0).setOffsetY(-1.0)
                        .setJump(NativeManager.getInstance().handlerJump(v))
                        .setArea(NativeManager.getInstance().getArea(v));
            } catch (Throwable ignored) { }

            clickListener.onAdClick(v, clickModel);
        }
    }
}
