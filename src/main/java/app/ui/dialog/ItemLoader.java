package app.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pay.server.OrderServer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import app.config2.LogHelper;
import app.model.Info;
import app.model.NameValue;
import app.model.Response2;
import app.sdk.core.SdkManager;
import callback.ResultCallback;

/**
 * Order bookkeeping of the pay channels: the orders of this run, stored order lists and order-number
 * pairs, and the calls to the order server (order check with retry, consume, unshipped orders).
 * Server calls block: callers run them off the main thread.
 */
public class ItemLoader {
    private static final String TAG = "ItemLoader";
    private static final String PREFS = "pay_orders";
    private static final int RETRIES = 3;
    private static final ItemLoader instance = new ItemLoader();

    private final List<SdkConfig> items = new ArrayList<>();
    private LoadCallback loadCallback;
    private ResultCallback resultCallback;

    /** Told when the server consumed (delivered) an order. */
    public interface LoadCallback {
        void onResult(Response2 status, Info info);
    }

    public static ItemLoader getInstance() {
        return instance;
    }

    private static SharedPreferences prefs() {
        return SdkManager.instance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setCallback(LoadCallback callback) {
        loadCallback = callback;
    }

    public void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    /** Keeps an order of this run so that its result can be matched later. */
    public synchronized void keepItem(SdkConfig config) {
        items.add(config);
    }

    /** The kept order with this order id, null when there is none. */
    public synchronized SdkConfig getLegacyItem(String orderId) {
        for (SdkConfig item : items) {
            if (item.getClientId().equals(orderId)) {
                return item;
            }
        }
        return null;
    }

    /** True when there is no network, so no order can be checked now. */
    public boolean checkNetworkState() {
        ConnectivityManager manager = (ConnectivityManager) SdkManager.instance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network == null || !network.isConnected();
    }

    public synchronized void appendStoredEntry(String listKey, String value) {
        Set<String> values = new HashSet<>(prefs().getStringSet("list_" + listKey, new HashSet<String>()));
        values.add(value);
        prefs().edit().putStringSet("list_" + listKey, values).apply();
    }

    public synchronized boolean containsEntry(String listKey, String value) {
        return prefs().getStringSet("list_" + listKey, new HashSet<String>()).contains(value);
    }

    public synchronized void removeStoredEntry(String listKey, String value) {
        Set<String> values = new HashSet<>(prefs().getStringSet("list_" + listKey, new HashSet<String>()));
        values.remove(value);
        prefs().edit().putStringSet("list_" + listKey, values).apply();
    }

    public void addToList(String listKey, String value) {
        appendStoredEntry(listKey, value);
    }

    public void removeFromList(String listKey, String value) {
        removeStoredEntry(listKey, value);
    }

    /** Stores the pair (name = order id, value = the channel's order number) under the key. */
    public synchronized void registerCallback(String key, NameValue pair) {
        try {
            JSONObject pairs = new JSONObject(prefs().getString("pairs_" + key, "{}"));
            pairs.put(pair.getName(), pair.getValue());
            prefs().edit().putString("pairs_" + key, pairs.toString()).apply();
        } catch (Exception e) {
            LogHelper.logWarn(TAG, "pair not stored: " + e);
        }
    }

    public synchronized NameValue findCallback(String key, String name) {
        try {
            JSONObject pairs = new JSONObject(prefs().getString("pairs_" + key, "{}"));
            if (pairs.has(name)) {
                return new NameValue.NameValueBuilder().setName(name).setValue(pairs.getString(name)).build();
            }
        } catch (Exception e) {
            LogHelper.logWarn(TAG, "pairs unreadable: " + e);
        }
        return null;
    }

    /** Drops the pairs whose value is this order number. */
    public synchronized void removeCallback(String key, String value) {
        try {
            JSONObject pairs = new JSONObject(prefs().getString("pairs_" + key, "{}"));
            List<String> names = new ArrayList<>();
            for (java.util.Iterator<String> it = pairs.keys(); it.hasNext(); ) {
                String name = it.next();
                if (value.equals(pairs.optString(name))) {
                    names.add(name);
                }
            }
            for (String name : names) {
                pairs.remove(name);
            }
            prefs().edit().putString("pairs_" + key, pairs.toString()).apply();
        } catch (Exception e) {
            LogHelper.logWarn(TAG, "pairs unreadable: " + e);
        }
    }

    /** Remembers the server's answer address for a checked order. */
    public void saveSessionId(String sessionId, String orderId) {
        prefs().edit().putString("session_" + orderId, sessionId).apply();
    }

    /** Asks the server whether the order is paid, up to three times; the answer goes to the callback and the result listener. */
    public void loadWithRetry(final String orderId, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean paid = false;
                for (int i = 0; i < RETRIES && !paid; i++) {
                    paid = OrderServer.isPaid(orderId);
                }
                Response2 response = response(paid, orderId);
                Info info = info(orderId);
                if (callback != null) {
                    callback.onResult(response, info);
                }
                if (resultCallback != null) {
                    resultCallback.onResult(response, info);
                }
            }
        }).start();
    }

    /** Has the server deliver (consume) a paid order; a success is handed on to the launch-consume listener. */
    public Response2 fetchItemInfo(String orderId) {
        Response2 response = response(OrderServer.consume(orderId), orderId);
        if (response.isSuccess() && loadCallback != null) {
            loadCallback.onResult(response, info(orderId));
        }
        return response;
    }

    /** The paid orders that the game has not received yet. */
    public List<Info> loadItemsRemote() {
        List<Info> list = new ArrayList<>();
        for (String orderId : OrderServer.unshipped()) {
            list.add(info(orderId));
        }
        return list;
    }

    private static Response2 response(boolean success, String orderId) {
        return new Response2(success ? 200 : 404, success ? "paid" : "unpaid", orderId, success, "order/" + orderId);
    }

    private static Info info(String orderId) {
        return new Info(orderId);
    }
}
