/*
 * Adds event reporting to the lifecycle callbacks: one method takes a context, a string and a
 * string-to-string map, the other a string and a string-to-object map.
 */
package app.sdk.core.base.module.api;

import android.content.Context;

import java.util.HashMap;

public interface EventTracker extends LifecycleCallbacks {
    void trackEvent(Context resp, String startDate, HashMap<String, String> endDate);

    void logEvent(String count, HashMap<String, Object> timeZone);
}
