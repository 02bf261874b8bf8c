/*
 * Declares the touch-up, move and fling, lifecycle, view attachment, logging and text-property
 * callbacks; each method matches a signature in ViewEventListener, so one class can implement both
 * interfaces.
 */
package app.ui.events;

import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

public interface GestureEventListener {
    void onResume();
    void onStop();
    void onTouchUp(MotionEvent event, int x, int y);
    void onTouchMove(MotionEvent event, int x, int y);
    void onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY);
    void onViewAttached(View view, Map params);
    void logEvent(String name, int type, int value, int extra, Map params);
    void logAnalytics(String name, int type, int value, int extra, Map params);
    void logEventWithParams(String name, int type, int value, Map params);
    void onMessage(String message);
    void setTextProperty(String name, int index, String value);
    void trackEvent(String name, int type, int value, int extra, Map params);
}
