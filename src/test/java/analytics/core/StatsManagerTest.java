package analytics.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.remote.config.PromoConfig;
import game.host.GameActivity;

/** Its own sandbox, so the app's start creates the timer and tracks this test's Activities afresh. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "analytics.core.usage")
public class StatsManagerTest {

    /** The app's start creates the usage timer; it counts the game's time from its resume until it is stopped. */
    @Test
    public void gameTimeIsCountedFromResumeToStop() {
        PromoConfig.getInstance().setTarget(GameActivity.class.getName());
        UsageTimer timer = StatsManager.getInstance().timers.get(0);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        StatsManager.getInstance().stopTimers();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        game.pause();
        assertEquals(3, timer.totalSeconds);
    }
}
