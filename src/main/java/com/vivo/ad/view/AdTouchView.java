/*
 * A FrameLayout ad area that stores the raw and local point of the latest finger lift and holds an
 * AdActionCallback. It registers itself as its own click listener, so it is clickable from
 * construction.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.AdActionCallback;

/** A clickable ad area that remembers where the last touch went up (screen and local point). */
public class AdTouchView extends FrameLayout implements View.OnClickListener {
    public int rawTouchX;
    public int rawTouchY;
    public int touchX;
    public int touchY;
    /**
     * Set by setOnADWidgetClickListener and exposed for other code to read. Passing null clears
     * it.
     */
    public AdActionCallback clickListener;

    public AdTouchView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdActionCallback listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Recorded before the event is passed on, so lifts over child views count too. The values
        // stay until the next ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawTouchX = (int) event.getRawX();
            rawTouchY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }
}
