/*
 * Tracks where the last touch ended on an InterstitialBaseView and turns the resulting click into
 * an AdClickModel for its own AdActionCallback. onTouchEvent stores the up-event coordinates in
 * the fields below. Because the constructor registers the view as its own OnClickListener, onClick
 * then reads those fields, adds NativeManager area and jump data, and calls the listener set
 * through setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;
import com.vivo.mobilead.unified.interstitial.view.InterstitialBaseView;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * 可在此类中监听点击事件
 * 使用此类可以直接检测点击坐标
 * 点击事件默认为跳转
 */
public class TouchTrackingView extends InterstitialBaseView implements OnClickListener, S1View {

    /**
     * Position of the last ACTION_UP relative to this view, truncated to whole pixels; for example
     * 123.7 becomes 123. It stays 0 until the first touch ends.
     */
    private int touchX = 0;

    private int touchY = 0;

    /**
     * Screen-relative position of the last ACTION_UP, truncated the same way.
     */
    private int rawX = 0;

    private int rawY = 0;
    /**
     * Set through setOnADWidgetClickListener and null until then; while null, clicks are dropped.
     */
    private AdActionCallback clickListener;
    private String tag = StringDecoder2.decode(new byte[]{40}, 25);
    private String label = EncryptedStringDecoder.decode(new byte[]{}, 229);
    private String extra = StringDecoder2.decode(new byte[]{-19}, 217);

    public TouchTrackingView(Context context) {
        super(context);
        // Registering itself is what routes clicks into onClick below. A later setOnClickListener
        // call from outside would replace it and stop these reports.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Default model delivered if create or a NativeManager lookup throws an Exception.
        AdClickModel adClickModel = new AdClickModel();
        try {
            // Area is fetched before jump, so a failing getArea skips handlerJump as well.
            adClickModel = AdClickModel
                    .create(rawX, rawY, touchX, touchY, false, AdEnvironment.ClickActionType.CLICK)
                    .setArea(NativeManager.getInstance().getArea(v))
                    .setJump(NativeManager.getInstance().handlerJump(v));
        } catch (Exception ignored) { }

        if (clickListener != null) {
            clickListener.onAdClick(v, adClickModel);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the up event is recorded. The fields are written before super.onTouchEvent runs,
        // which is where a click is triggered on up, so onClick sees the coordinates of the touch
        // that caused it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();

            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        // Deferring to super keeps the normal View touch handling, including click detection.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(AdActionCallback clickListener) {
        // Replaces any earlier listener; passing null stops click reports.
        this.clickListener = clickListener;
    }
}
