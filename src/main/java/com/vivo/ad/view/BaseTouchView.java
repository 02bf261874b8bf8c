/*
 * A TextView ad element that records the raw and local coordinates of the latest ACTION_UP it
 * handles and keeps an AdActionCallback. Its subclasses add only constructors, so they all share
 * this recording.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.callback.AdActionCallback;

/** A clickable ad text that remembers where the last touch went up (screen and local point). */
public class BaseTouchView extends TextView implements View.OnClickListener {
    public int rawX;
    public int rawY;
    public int touchX;
    public int touchY;
    public AdActionCallback clickListener;

    public BaseTouchView(Context context) {
        // Delegates with null attributes and style 0, so every construction passes through the
        // constructor that sets the click listener.
        this(context, null, 0);
    }

    public BaseTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registering a click listener also makes the TextView clickable, so it keeps receiving
        // the up event.
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdActionCallback listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only for events this view itself receives. The super call keeps normal TextView
        // handling, including click detection.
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
