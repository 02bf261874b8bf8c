/*
 * Checks SdkManager's start-up: before init neither a state listener nor a waiting request hears
 * anything; init marks the core ready, keeps the Application, answers the waiting request with 0
 * and notifies listeners, and a listener added afterwards is told the state at once. It also
 * checks that isFirstRun is true only for the first init on the same storage and that the top
 * Activity is tracked. Each test starts from a cleared singleton.
 */
package app.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {

    @Before
    public void freshCore() throws Exception {
        // Clearing the private static sInstance by reflection makes instance() create a new core
        // for each test.
        Field field = SdkManager.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        field.set(null, null);
        MMKV.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void initMakesTheCoreReadyForBothListenerFormsAndWaitingRequests() {
        final List<String> heard = new ArrayList<>();
        SdkManager manager = SdkManager.instance();
        // instance() and getInstance() give the same object.
        assertSame(manager, SdkManager.getInstance());
        // This listener takes InitState and InitStep; the one added after init takes SdkEvent and
        // SdkState, so both listener forms are covered.
        manager.addStateListener(new SdkManager.StateListener() {
            @Override
            public void onStateChanged(InitState state, InitStep step) {
                heard.add(state + "/" + step);
            }
        });
        manager.requestResult(new SdkManager.ResultCallback() {
            @Override
            public void onResult(int resultCode) {
                heard.add("result " + resultCode);
            }
        });
        assertFalse(manager.isReady());
        assertTrue(heard.isEmpty());

        Application app = RuntimeEnvironment.getApplication();
        manager.init(app);

        assertTrue(manager.isReady());
        assertSame(app, manager.getApplication());
        // A key that is absent from the secondary config reads back as the caller's fallback.
        assertEquals("fallback", manager.getSecondaryConfig().getValue("missing", "fallback"));
        manager.addStateListener(new SdkManager.StateListener() {
            @Override
            public void onStateChanged(SdkEvent event, SdkState state) {
                heard.add(event + "/" + state);
            }
        });
        // Order: the first listener hears READY/COMPLETE during init, then the waiting request
        // gets 0, then the listener added after init hears READY/READY as soon as it is added.
        assertEquals("[READY/COMPLETE, result 0, READY/READY]", heard.toString());
    }

    @Test
    public void firstRunIsTrueOnlyOnTheFirstStartAndActivitiesAreTracked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.instance().init(app);
        assertTrue(SdkManager.instance().isFirstRun());

        Field field = SdkManager.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        // A new core on the same storage, as on a second start, must no longer report a first run.
        field.set(null, null);
        SdkManager.instance().init(app);
        assertFalse(SdkManager.instance().isFirstRun());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // setup() runs the real lifecycle, so the core reports this Activity as the top one
        // without being told.
        assertSame(activity, SdkManager.instance().getTopActivity());
    }
}
