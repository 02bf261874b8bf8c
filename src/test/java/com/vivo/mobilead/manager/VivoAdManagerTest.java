/*
 * Checks VivoAdManager.init as a whole. A first call with a config built around a media id must
 * report success through the callback via the main looper and leave that id as ContextManager's
 * app id. It must also start activity tracking in AppStateMonitor. A second call with the same
 * callback must report failure with ERROR_ALREADY_INITED.
 */
package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.vivo.mobilead.appmonitor.AppStateMonitor;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VivoAdManagerTest {

    /** The SDK's start as the ad layer calls it: callback, context, activity tracking, and no second start. */
    @Test
    public void initStartsTheSdkOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        // Each outcome is recorded as a string, so the order of calls and the error code are
        // checked together.
        VInitCallback callback = new VInitCallback() {
            @Override
            public void suceess() {
                events.add("ok");
            }

            @Override
            public void failed(VivoAdError error) {
                events.add("failed " + error.getCode());
            }
        };
        VivoAdManager.getInstance().init(app, new VAdConfig.Builder().setMediaId("media-1").build(), callback);
        // Idles the main looper between 20 ms sleeps until the first event arrives, for up to 250
        // passes.
        for (int i = 0; i < 250 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("ok", events.get(0));
        assertEquals("media-1", ContextManager.getInstance().getAppId());

        // An activity built after init must become the current activity and make the app
        // foreground, which shows that init registered for lifecycle callbacks.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, AppStateMonitor.getInstance().getCurrentActivity());
        assertTrue(AppStateMonitor.getInstance().isForeground());

        // The failure is read at events.get(1) with no looper idle in between, so the second init
        // must report it at once.
        VivoAdManager.getInstance().init(app, new VAdConfig.Builder().setMediaId("media-1").build(), callback);
        assertEquals("failed " + VivoAdManager.ERROR_ALREADY_INITED, events.get(1));
    }
}
