package app.message.registry;

import java.util.HashMap;

import app.device2.EventTracker;

/**
 * Hooks of the message layer: the reporter that page views go to (UmengReporter.reportPageView); by
 * default they go to the app's EventTracker.
 */
public class AdRegistry {
    public interface EventReporter {
        void reportEvent(String event, HashMap<String, Object> params);
    }

    public static EventReporter eventReporter = new EventReporter() {
        @Override
        public void reportEvent(String event, HashMap<String, Object> params) {
            EventTracker.getInstance().sendEvent(event, params);
        }
    };
}
