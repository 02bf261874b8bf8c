/*
 * Base type of an analytics plug-in. Subclasses must implement init, the Activity lifecycle
 * callbacks, the three event forms and the two pay forms. The remaining hooks are empty here:
 * application setup, levels, items, profile, pages, uploads and parameters. A call to one of those
 * that the plug-in does not override is silently dropped. The lifecycle methods receive the
 * Activity they concern, and the event methods receive a Context.
 */
package app.analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * An analytics plug-in that AnalyticsDispatcher loads and hands the app's lifecycle, events and game
 * statistics to. A plug-in implements the lifecycle, events and payments; the other calls do nothing
 * unless it overrides them.
 */
public abstract class AnalyticsSdk {

    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void event(Context context, String name);

    public abstract void event(Context context, String name, String value);

    public abstract void event(Context context, String name, HashMap<String, String> params);

    /**
     * Two pay overloads. The short one takes cash, the virtual amount and the coin type. The long
     * one adds a source and a platform, and moves the virtual amount to fourth place, so
     * positional arguments must be matched to the right overload.
     */
    public abstract void pay(double cash, double virtualAmount, int coinType);

    public abstract void pay(double cash, String source, int coinType, double virtualAmount, int platform);

    /**
     * Application-level hooks take the Application rather than an Activity and do nothing by
     * default. A plug-in that needs Application setup overrides them.
     */
    public void applicationAttachBaseContext(Application application) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void eventValue(Context context, String name, HashMap<String, String> params, int value) {
    }

    public void bonus(double coinAmount, int coinType) {
    }

    /**
     * The four-argument bonus takes a type id, a count and a unit price, unlike the two-argument
     * form that takes one coin amount.
     */
    public void bonus(String bonusTypeId, int amount, double unitPrice, int coinType) {
    }

    public void buy(String itemId, int amount, double unitPrice) {
    }

    public void use(String itemId, int amount, double price) {
    }

    public void startLevel(String level) {
    }

    public void finishLevel(String level, String reason) {
    }

    public void failLevel(String level, String reason) {
    }

    public void setPlayerLevel(int level) {
    }

    public void profileSignIn(String accountId) {
    }

    public void profileSignIn(String accountId, String accountType) {
    }

    public void profileSignOff() {
    }

    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
    }

    public void setOpenGLContext(GL10 gl) {
    }

    public void setDebugMode(boolean debug) {
    }

    /**
     * The upload hooks take Object-valued maps, while event and eventValue take String-valued
     * maps, so values passed here need not be strings.
     */
    public void crashUpload(String crashReason, HashMap<String, Object> properties) {
    }

    public void realTimeUpload(String eventId, HashMap<String, Object> params) {
    }

    public void setAccountId(String accountId) {
    }

    public void trackCommonParameter(Map<String, Object> commonParams) {
    }

    public void trackCustomParameter(String key) {
    }
}
