/*
 * Counts down to an end time on the uptime clock and shows the whole seconds left, rounded up.
 * Setting a duration fixes the end time, drops any pending tick and runs one at once. Each tick
 * then reschedules itself on the view's queue until nothing is left.
 */
package com.countdown;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shows the seconds left of a countdown, updated once a second while the view is attached. */
public class CountdownView extends TextView {
    private long endAt;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Clamped at 0, so a deadline already passed shows 0 and ends the chain instead of
            // going negative.
            long left = Math.max(0, endAt - SystemClock.uptimeMillis());
            // Rounds up: 1500 ms left shows 2, 1 ms shows 1, and only 0 shows 0.
            setText(String.valueOf((left + 999) / 1000));
            if (left > 0) {
                // Waits at most a second, and less on the last stretch: with 400 ms left, the next
                // tick lands on the deadline and shows 0.
                postDelayed(this, Math.min(1000, left));
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDurationMillis(long millis) {
        endAt = SystemClock.uptimeMillis() + millis;
        // Drops the tick of an earlier duration, so two chains never run at once.
        removeCallbacks(tick);
        tick.run();
    }

    public void setDurationSeconds(int seconds) {
        // Widened to long before the multiply, so a large second count can't overflow int.
        setDurationMillis(seconds * 1000L);
    }
}
