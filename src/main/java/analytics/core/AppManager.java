package analytics.core;

import java.util.HashMap;

import app.event.dispatch.ServiceLauncher;

/**
 * Takes the app's key behaviour events (launches, levels, payments) from AnalyticsDispatcher and
 * hands them to the event counters (StatsFacade) and to the key-event service (ServiceLauncher).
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
        ServiceLauncher.getInstance().setParams(event, params);
    }
}
