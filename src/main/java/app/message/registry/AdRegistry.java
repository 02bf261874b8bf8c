package app.message.registry;

import java.util.HashMap;

/**
 * Hooks of the message layer: the reporter that page views go to, set by the part that reports
 * them; while it is unset, UmengReporter.reportPageView reports nothing.
 */
public class AdRegistry {
    public interface EventReporter {
        void reportEvent(String event, HashMap<String, Object> params);
    }

    public static EventReporter eventReporter;
}
