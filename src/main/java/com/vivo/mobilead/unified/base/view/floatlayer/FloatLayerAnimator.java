/*
 * Builds a screen-wide RelativeLayout and reads each touch on it as either a click or a swipe of
 * the ad. On finger down it stores the raw position and the time. On finger up it works out the
 * move's length, angle and speed into fields the getters return, then reports an ad click whose
 * action type says which kind it was. The fields hold the values of the last lift and stay zero
 * before any touch. release detaches the listener and removes the layer from its parent, after
 * which getLayerView returns null.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.FloatLayerConfigInfo;
import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;
import com.vivo.mobilead.unified.base.view.render.FloatLayerRenderer;

/**
 * One float layer over an ad, as wide as the screen. A touch on it is a click of the ad, or a
 * swipe when the finger moved; the swipe's angle (degrees), distance (px) and speed (px/s) are kept.
 */
class FloatLayerAnimator {
    /**
     * A move longer than this many pixels counts as a swipe; 24 or less is a plain click.
     */
    private static final int SWIPE_SLOP = 24;

    private RelativeLayout layerView;
    private double angle;
    private double distance;
    private double speed;

    FloatLayerAnimator(Context context, AdModel adModel, int screenWidth, final AdActionCallback callback,
                       FloatLayerConfigInfo config, FloatLayerRenderer renderer) {
        layerView = new RelativeLayout(context);
        // The width is the given screen width and the height follows the content.
        layerView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        layerView.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;
            private long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downTime = event.getEventTime();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    double dx = event.getRawX() - downX;
                    double dy = event.getRawY() - downY;
                    distance = Math.hypot(dx, dy);
                    // dy is negated because screen y grows downward, so the angle runs
                    // counterclockwise from the right. A swipe straight up (dx 0, dy -100) gives
                    // 90 degrees, and one straight left gives 180.
                    angle = Math.toDegrees(Math.atan2(-dy, dx));
                    // The time is clamped to at least 1 ms, so a down and up with the same event
                    // time cannot divide by zero. For example, 200 px in 250 ms gives 800 px/s.
                    long time = Math.max(1, event.getEventTime() - downTime);
                    speed = distance * 1000 / time;
                    if (callback != null) {
                        // The click gets the lift's raw and view-local coordinates. A distance of
                        // 30 reports GESTURE and a distance of 10 reports CLICK.
                        callback.onAdClick(v, AdClickModel.create((int) event.getRawX(), (int) event.getRawY(),
                                (int) event.getX(), (int) event.getY(), false, distance > SWIPE_SLOP
                                        ? AdEnvironment.ClickActionType.GESTURE : AdEnvironment.ClickActionType.CLICK));
                    }
                }
                // Consuming every event, ACTION_DOWN included, is what lets the layer receive the
                // matching ACTION_UP.
                return true;
            }
        });
    }

    RelativeLayout getLayerView() {
        return layerView;
    }

    double getAngle() {
        return angle;
    }

    double getDistance() {
        return distance;
    }

    double getSpeed() {
        return speed;
    }

    void release() {
        if (layerView != null) {
            layerView.setOnTouchListener(null);
            if (layerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) layerView.getParent()).removeView(layerView);
            }
            // Because the field is null afterwards, a second release does nothing.
            layerView = null;
        }
    }
}
