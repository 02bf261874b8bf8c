/*
 * Turns the touch events of an interactive widget's view into slide reports for a reward video
 * template. onTouch records raw screen points from down to up. On up, getClickValue measures the
 * straight distance from the first point to the last, and meetsThreshold decides whether the
 * callback's onViewSlide is called. The setters fix what that report carries and must be called
 * before the gesture ends. Without a callback nothing is reported.
 */
package com.vivo.mobilead.unified.base.dynamic;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.InteractInfo;
import com.vivo.mobilead.unified.base.interaction.InteractView;
import com.vivo.mobilead.unified.base.vafstyle.RewardVideoCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows a finger over the view an interactive widget covers: a swipe whose length reaches the
 * threshold is reported as a slide of the widget.
 */
public class ClickHandler implements View.OnTouchListener {
    private final InteractView interactView;
    private final List<Pair<Float, Float>> points = new ArrayList<>();
    private boolean autoDownload;
    private String action;
    private int type;
    /**
     * The threshold is in the same raw screen pixels as the recorded points and is 0 until set.
     */
    private float threshold;
    private RewardVideoCallback callback;

    public ClickHandler(InteractView interactView, View owner, AdModel adModel) {
        this.interactView = interactView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts from an empty list, so the points of an earlier swipe never
                // count toward this one.
                reset();
                addPoint(new Pair<>(event.getRawX(), event.getRawY()));
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint(new Pair<>(event.getRawX(), event.getRawY()));
                break;
            case MotionEvent.ACTION_UP:
                addPoint(new Pair<>(event.getRawX(), event.getRawY()));
                double value = getClickValue();
                // A tap with no movement gives 0 and is never reported, because meetsThreshold
                // needs a value above 0.
                if (meetsThreshold(value) && callback != null) {
                    // The click area type passed on is 1 when InteractInfo counts the stored type
                    // as a tap type, else -1.
                    callback.onViewSlide(interactView, autoDownload, action, InteractInfo.isTapType(type) ? 1 : -1, value,
                            (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                }
                break;
            default:
                break;
        }
        // Returning true consumes every event, so this listener goes on to receive the move and up
        // events of the gesture.
        return true;
    }

    public void reset() {
        points.clear();
    }

    public void addPoint(Pair<Float, Float> point) {
        points.add(point);
    }

    /** The length of the swipe so far: from its first point to its last. */
    public double getClickValue() {
        if (points.size() < 2) {
            return 0;
        }
        Pair<Float, Float> first = points.get(0);
        Pair<Float, Float> last = points.get(points.size() - 1);
        // Example: first point (100, 200) and last point (130, 240) give hypot(30, 40) = 50
        // pixels. The points in between do not change the value.
        return Math.hypot(last.first - first.first, last.second - first.second);
    }

    public boolean meetsThreshold(double value) {
        // With the default threshold of 0, any movement longer than zero passes. A threshold of 50
        // lets the 50 pixel swipe above pass exactly.
        return value > 0 && value >= threshold;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setCallback(RewardVideoCallback callback) {
        this.callback = callback;
    }
}
