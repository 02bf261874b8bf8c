/*
 * Records where each touch is lifted, in both screen and view coordinates, and registers itself as
 * its own click listener. A subclass's onClick can therefore read the lift position of the tap
 * that caused it. The ad click callback comes in through setOnADWidgetClickListener and is kept
 * for subclasses.
 */
package com.vivo.mobilead.unified.interstitial.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.unified.base.callback.AdActionCallback;

/** A clickable area of an interstitial ad that remembers where it was touched. */
public abstract class InterstitialBaseView extends View implements View.OnClickListener {
    protected AdActionCallback clickListener;
    protected int rawTouchX;
    protected int rawTouchY;
    protected int touchX;
    protected int touchY;

    public InterstitialBaseView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is recorded, and it is stored before super runs, because View fires the
        // click from its handling of the lift. onClick therefore sees this tap's position.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawTouchX = (int) event.getRawX();
            rawTouchY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    public void setOnADWidgetClickListener(AdActionCallback listener) {
        clickListener = listener;
    }
}
