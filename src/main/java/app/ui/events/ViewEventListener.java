/*
 * Declares the callbacks a view host implements: lifecycle, touch and fling input, timeouts,
 * permission and intent handling, several logging variants, named text and float properties, and
 * form submission. Two factories return an ImageProvider, one built from a size and a
 * Bitmap.Config, the other from a name, a scale and an index.
 */
package app.ui.events;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

public interface ViewEventListener {
    void onRefresh();
    void onResume();
    void onPause();
    void onStop();
    void onTouchDown(MotionEvent event, int x, int y);
    void onTouchUp(MotionEvent event, int x, int y);
    void onTouchMove(MotionEvent event, int x, int y);
    void onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY);
    void onTimeout(long millis);
    void onViewAttached(View view, Map params);
    void requestPermissions(String name, String[] values);
    void logEvent(String name, int type, int value, int extra, Map params);
    void logAnalytics(String name, int type, int value, int extra, Map params);
    void logEventWithParams(String name, int type, int value, Map params);
    void handleIntent(Intent intent);
    ImageProvider createBitmapTarget(int width, int height, Bitmap.Config config);
    void onMessage(String message);
    void setTextProperty(String name, int index, String value);
    void setFloatProperty(String name, float value, boolean flag, boolean otherFlag);
    ImageProvider createTarget(String name, float scale, int index);
    void trackEvent(String name, int type, int value, int extra, Map params);
    /**
     * The argument order is not uniform: first and second each come right before their arrays, but
     * third and fourth both come before the thirdValues and fourthValues arrays.
     */
    void submitFormData(String first, String[] firstValues, String second, String[] secondValues, String third, String fourth, String[] thirdValues, String[] fourthValues);
}
