package analytics.core;

import java.util.HashMap;

/**
 * Takes the app's key behaviour events (launches, levels, payments) from AnalyticsDispatcher and
 * hands them to the event counters (StatsFacade) and to the event service (StatsManager).
 */
public class AppManager {
    private static AppManager instance;

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void keyBehaviorEvent(String event, HashMap<String, String> params) {
        StatsFacade.getInstance().forwardEvent(event, params);
        StatsManager.getInstance().event(event, params);
    }
}
