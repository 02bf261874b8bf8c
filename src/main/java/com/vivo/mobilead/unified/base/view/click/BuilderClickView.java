/*
 * Turns a click on a BuilderTouchView into an AdClickModel and hands it to the listener held by
 * the parent class. The touch coordinates (touchX, touchY, rawX, rawY) and clickListener are
 * inherited, so the model carries whatever the parent last recorded before the click.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BuilderTouchView;
import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class BuilderClickView extends BuilderTouchView implements S9View {
    private String label = EncryptedStringDecoder.decode(new byte[]{}, 93);
    private String extra = EncryptedStringDecoder.decode(new byte[]{}, 152);
    private String note = StringDecoder2.decode(new byte[]{-49}, 250);

    public BuilderClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {

        // Built with the fluent setters instead of AdClickModel.create, and tagged with click
        // source 1 and the clicked view. No jump or area data is attached.
        AdClickModel adClickModel = new AdClickModel()
                .setX(touchX)
                .setY(touchY)
                .setRawX(rawX)
                .setRawY(rawY)
                .setClickSource(1)
                .setActionType(AdEnvironment.ClickActionType.CLICK)
                .setView(view);

        // The model is built even when no listener is set, and in that case the click goes
        // nowhere.
        if (clickListener != null) {
            clickListener.onAdClick(view, adClickModel);
        }
    }
}
