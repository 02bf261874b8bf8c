/*
 * An interstitial view that keeps its own touch coordinates and click listener, records the finger
 * position on each ACTION_UP, and builds an ad click model when the click fires. The model holds
 * those positions plus NativeManager's click area and handler jump. The view registers itself as
 * its own click listener, so the touch-up is recorded before onClick reads it.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;
import com.vivo.mobilead.unified.interstitial.view.InterstitialBaseView;
import com.vivo.mobilead.model.AdEnvironment.ClickActionType;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class TouchTrackingAdClickView extends InterstitialBaseView implements View.OnClickListener, S8View {
	/**
	 * These private fields hide same-named inherited ones inside this class. They start at 0, so a
	 * click with no earlier ACTION_UP reports the origin.
	 */
	private int touchX = 0;
    private int touchY = 0;
    private int rawTouchX = 0;
    private int rawTouchY = 0;
    private AdActionCallback clickListener;
	private String labelA = EncryptedStringDecoder.decryptBase64(new byte[]{}, 137);
	private String labelC = EncryptedStringDecoder.decryptBase64(new byte[]{}, 179);
	private String labelE = StringDecoder2.decode(new byte[]{ 68 }, 113);

    public TouchTrackingAdClickView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        AdClickModel adClickModel = new AdClickModel();
        try {
            adClickModel = AdClickModel.create(
                    rawTouchX, rawTouchY, touchX, touchY,
                    false, ClickActionType.WIDGET_CLICK)
                    .setClickArea(NativeManager.getInstance().getArea(view))
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view));
        } catch (Exception ignore) {
        }
        AdActionCallback callback = clickListener;
        if (callback != null) {
            callback.onAdClick(view, adClickModel);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Remember where the finger was lifted so the click can report it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The casts truncate, so a raw x of 312.8 is stored as 312.
            rawTouchX = (int) event.getRawX();
            rawTouchY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        // The base handler still runs, and it is what turns the touch-up into a click, after these
        // values are stored.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(AdActionCallback listener) {
        // Only this class's field is set; the superclass setter is not called.
        clickListener = listener;
    }
}
