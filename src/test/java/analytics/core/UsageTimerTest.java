package analytics.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UsageTimerTest {
    /** A pause again while the timer is paused (another Activity pausing in the background) adds nothing. */
    @Test
    public void pausedTimeIsNotCountedByASecondPause() {
        UsageTimer timer = new UsageTimer();
        timer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        timer.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        timer.pause();
        assertEquals(3, timer.totalSeconds);
    }
}
