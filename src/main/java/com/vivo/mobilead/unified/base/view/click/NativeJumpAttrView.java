/*
 * Records a click on a TouchClickView as an AdClickModel that also carries jump and area data.
 * Both are looked up from the NativeManager singleton for the clicked view, and the model then
 * goes to the inherited listener. The three constructors chain to the three-argument one, so the
 * view works both in code and from XML. Coordinates and clickListener come from TouchClickView.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.ad.view.TouchClickView;
import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.core.text.EncryptedStringDecoder;

/**
 * 继承此类可以检测点击事件
 * 点击事件默认为跳转
 */
public class NativeJumpAttrView extends TouchClickView implements S9View {
    private String label = EncryptedStringDecoder.decode(new byte[]{}, 18);
    private String extra = EncryptedStringDecoder.decode(new byte[]{}, 11);
    private String note = EncryptedStringDecoder.decode(new byte[]{}, 151);

    public NativeJumpAttrView(Context context) {
        this(context, null);
    }

    public NativeJumpAttrView(Context context,
                              @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeJumpAttrView(Context context,
                              @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // A plain model is created first so the listener still gets a non-null model if create or
        // either NativeManager lookup throws. In that case the listener receives the
        // default-constructed model instead of one with coordinates, jump and area.
        AdClickModel clickModel = new AdClickModel();
        try {
            clickModel = AdClickModel
                    .create(rawX, rawY, touchX, touchY, true,
                            AdEnvironment.ClickActionType.CLICK)
                    .setJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));
        } catch (Exception ignored) {
        }

        // The model is built even without a listener, and then the click is dropped.
        if (clickListener != null) {
            clickListener.onAdClick(v, clickModel);
        }
    }
}
