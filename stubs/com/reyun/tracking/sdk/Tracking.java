// Stand-in for the attribution SDK (com.reyun.tracking.sdk.Tracking): the attribution service is not
// rebuilt. Events are logged and kept in `events`; the device id is a random UUID per process; with
// no attribution server, the attribution query answers at init with code -1 and no result.
package com.reyun.tracking.sdk;

import android.app.Application;
import android.util.Log;

import com.reyun.tracking.utils.IAttributionQueryListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Tracking {
    public static final List<String> events = new ArrayList<>();
    private static final String deviceId = UUID.randomUUID().toString();
    private static IAttributionQueryListener attributionListener;
    private static boolean debug;

    private static void record(String what) {
        if (debug) {
            Log.i("Tracking", what);
        }
        events.add(what);
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void setAttributionQueryListener(IAttributionQueryListener listener) {
        attributionListener = listener;
    }

    public static void initWithKeyAndChannelId(Application application, String appKey, String channelId) {
        record("init " + appKey + " " + channelId);
        if (attributionListener != null) {
            attributionListener.onComplete(-1, null);
        }
    }

    public static void exitSdk() {
        record("exit");
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("register " + accountId);
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setEvent(String name, Map<String, String> params) {
        record(name + " " + params);
    }

    public static void setPayment(String transactionId, String paymentType, String currency, float amount) {
        record("payment " + transactionId + " " + paymentType + " " + currency + " " + amount);
    }
}
