/*
 * A widget row that stores the screen (raw) and local point of each ACTION_UP passing through it,
 * then dispatches the event as usual.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/** An ad widget row that remembers where the last touch went up. */
public class AdTouchLayout extends AdWidgetLayout implements View.OnClickListener {
    public int rawTouchX;
    public int rawTouchY;
    public int touchX;
    public int touchY;

    public AdTouchLayout(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Taken in dispatchTouchEvent, so the lift is seen even when a child consumes it. The
        // float coordinates are cast to int, which drops the fractions.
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
