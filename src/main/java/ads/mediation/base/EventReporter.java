package ads.mediation.base;

import java.util.HashMap;

import app.config2.LogHelper;

/** Counts the ad requests by ad type and logs each as an event. */
public class EventReporter {

    private static final EventReporter INSTANCE = new EventReporter();
    public final HashMap<String, Integer> requests = new HashMap<>();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void trackRequest(String adType) {
        Integer n = requests.get(adType);
        requests.put(adType, n == null ? 1 : n + 1);
        LogHelper.logEvent("EventReporter", "request " + adType);
    }
}
