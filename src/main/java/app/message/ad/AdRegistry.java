package app.message.ad;

import android.content.Context;

import java.util.HashMap;

import app.device2.EventTracker;

/** The slot for the sink of ad events; by default they go to the app's EventTracker. */
public class AdRegistry {

    /** Receives one ad event with its parameters. */
    public interface EventSink {
        void report(Context context, String eventName, HashMap<String, String> params);
    }

    public static EventSink eventSink = new EventSink() {
        @Override
        public void report(Context context, String eventName, HashMap<String, String> params) {
            EventTracker.getInstance().sendEvent(eventName, new HashMap<String, Object>(params));
        }
    };
}
