/*
 * Checks that a tap on a SizedBaseClickView placed in an activity reports an AdClickModel to its
 * click listener. The model must carry the tap's point, a click area of 9 and handlerJump set. The
 * tap is a DOWN and an UP at the same point, 40 ms apart, dispatched straight to the view, and the
 * main looper is idled before the model is read.
 */
package com.vivo.mobilead.unified.base.view.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickViewTest {
    @Test
    public void tapOnAnAdButtonReportsItsPointAndArea() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is set as the activity's content so it is attached before the touches.
        SizedBaseClickView button = new SizedBaseClickView(activity);
        activity.setContentView(button);
        // A one-element array lets the anonymous listener pass the model back to the test.
        final AdClickModel[] clicked = new AdClickModel[1];
        button.setOnADWidgetClickListener(new AdActionCallback() {
            @Override
            public void onAdClick(View view, AdClickModel model) {
                clicked[0] = model;
            }
        });

        long now = SystemClock.uptimeMillis();
        // Both events are at (12, 7) in the view's coordinates, and the model's x and y must match
        // them.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12, 7, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 12, 7, 0));
        // Idling the main looper lets any posted click handling run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(12, clicked[0].x);
        assertEquals(7, clicked[0].y);
        assertEquals(9, clicked[0].clickArea);
        assertTrue(clicked[0].handlerJump);
    }
}
