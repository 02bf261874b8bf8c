/*
 * Abstract base for an analytics SDK integration. Subclasses supply Context initialization,
 * Activity lifecycle hooks, plain, string and map event reporting, and two payment-recording
 * overloads.
 */
package analytics.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import app.analytics.bridge.AnalyticsSdk;

public abstract class SdkAdapter extends AnalyticsSdk {

    public abstract boolean init(Context context);

    public abstract void onResume(Activity context);
    public abstract void onPause(Activity context);

    public abstract void onDestroy(Activity context);
    public abstract void onCreate(Activity context);

    public abstract void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);

    /**
     * @param name 事件名称
     */
    public abstract void event(Context context, String name) ;

    /**
     * 带参数
     * @param name 事件名称
     * @param data 事件数据
     */
    public abstract void event(Context context, String name, String data);

    /**
     * 带参数
     * @param name 事件名称
     * @param data 事件数据,只支持key-value字符类型
     */
    public abstract void event(Context context, String name, HashMap<String, String> data);

    /**
     * 付费记录
     */
    public abstract void pay(double coinNum, String currencyType, int virtualCurrencyAmount, double iapName, int iapType);

    /**
     * 内购付费
     */
    public abstract void pay(double paidAmount, double itemName, int itemCount);

    /**
     * The default does nothing, so a subclass that needs it must override it; unlike the event
     * overloads, it is not abstract.
     */
    public void trackEvent(Context context, String eventName, HashMap<String, String> map) {

    }
}
