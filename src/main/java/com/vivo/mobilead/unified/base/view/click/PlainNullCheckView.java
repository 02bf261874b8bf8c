/*
 * Reports clicks on a BaseTouchView to the inherited clickListener as an AdClickModel with the
 * recorded touch coordinates and the clicked view.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseTouchView;
import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment;
import com.vivo.mobilead.nnative.viewcallback.S6View;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * 可在此类中监听点击事件
 * 使用此类可以直接检测点击坐标
 */
public class PlainNullCheckView extends BaseTouchView implements S6View {
    private String tag = EncryptedStringDecoder.decode(new byte[]{}, 204);
    private String extra = StringDecoder2.decode(new byte[]{-116}, 184);
    private String note = EncryptedStringDecoder.decode(new byte[]{}, 56);

    public PlainNullCheckView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Unlike most of the sibling views, the model is built only when a listener exists, so no
        // work is done for unobserved clicks.
        if (clickListener != null) {
            // No try/catch here: an exception from create escapes onClick.
            AdClickModel clickModel = AdClickModel
                    .create(rawX, rawY, touchX, touchY, true,
                            AdEnvironment.ClickActionType.CLICK)
                    .setView(v);
            clickListener.onAdClick(v, clickModel);
        }
    }
}
