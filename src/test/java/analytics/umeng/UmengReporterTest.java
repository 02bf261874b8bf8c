/*
 * Checks that a page view reported through UmengReporter reaches the app's event tracker once.
 */
package analytics.umeng;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.device2.EventTracker;

@RunWith(RobolectricTestRunner.class)
public class UmengReporterTest {

    /** A page view goes on, through the message layer's default reporter, to the app's event tracker. */
    @Test
    public void pageViewReachesTheEventTracker() {
        final List<Map<String, Object>> sent = new ArrayList<>();
        // The static EventTracker.instance is replaced so every event sent in this test lands in
        // sent instead of the real tracker.
        EventTracker.instance = new EventTracker() {
            @Override
            public synchronized void sendEvent(String eventName, Map<String, Object> mapParams) {
                sent.add(mapParams);
            }
        };
        UmengReporter.reportPageView("shop");
        // One page view sends exactly one event, not one per layer it passes through.
        assertEquals(1, sent.size());
    }
}
