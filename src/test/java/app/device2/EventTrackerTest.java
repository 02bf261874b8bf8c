/*
 * Drives EventTracker through resume and pause of two Activities and checks that only an Activity
 * implementing IBase adds its foreground time to the total kept in KvStore under
 * RecordCache.KEY_TOTAL_DURATION. MMKV is initialized and the SdkManager singleton is reset and
 * initialized before the tracker is set up.
 */
package app.device2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.qq.e.base.IBase;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import app.config2.KvStore;
import app.sdk.core.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    /**
     * A game screen is marked only by implementing IBase; the class has no body.
     */
    public static class GameActivity extends Activity implements IBase {
    }

    @Test
    public void startedTrackerRecordsTheForegroundTimeOfGameScreensOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        // Clearing the private static sInstance by reflection makes instance() build a new
        // SdkManager, so state from an earlier test in the same run does not carry over.
        Field core = SdkManager.class.getDeclaredField("sInstance");
        core.setAccessible(true);
        core.set(null, null);
        SdkManager.instance().init(app);
        EventTracker tracker = EventTracker.getInstance();
        tracker.initApplication(app);
        tracker.initialize(app);
        assertTrue(tracker.initialized);

        Activity plain = Robolectric.buildActivity(Activity.class).get();
        // The plain Activity is reported by hand; 20 ms between resume and pause must still leave
        // the total at 0.
        tracker.onActivityResume(plain);
        Thread.sleep(20);
        tracker.onActivityPause(plain);
        assertEquals(0, KvStore.getLong(RecordCache.KEY_TOTAL_DURATION, 0));

        // The game screen gets no direct calls: setup() and pause() go through the Activity
        // lifecycle, which must reach the tracker for the total to grow.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        Thread.sleep(20);
        game.pause();
        // At least the 20 ms slept between resume and pause must be counted.
        assertTrue(KvStore.getLong(RecordCache.KEY_TOTAL_DURATION, 0) >= 20);
        // Stops the scheduler so its work is not left running after the test.
        TaskScheduler.getInstance().stop();
    }
}
