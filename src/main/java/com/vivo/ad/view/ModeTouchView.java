/*
 * A RoundGifImageView ad image that takes its corner radius from the constructor and loads image
 * data through loadGif. It records the raw and local point of each ACTION_UP it handles and holds
 * an AdActionCallback for other code to read.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.unified.base.callback.AdActionCallback;

import java.io.File;

/** A clickable ad image with rounded corners (radius in px) that remembers where the last touch went up. */
public class ModeTouchView extends RoundGifImageView implements View.OnClickListener {
    public int rawX;
    public int rawY;
    public int touchX;
    public int touchY;
    public AdActionCallback clickListener;

    public ModeTouchView(Context context, int radius) {
        super(context);
        // Corners are rounded only once an overlay color is set and this radius is above 0.
        this.radius = radius;
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdActionCallback listener) {
        this.clickListener = listener;
    }

    /**
     * Bytes win over the file when both are given, because setGifData tries the array first.
     */
    public void loadGif(byte[] bytes, File file) {
        setGifData(bytes, file);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recorded in onTouchEvent, so only events this view itself receives count.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }
}
