/*
 * Serves as the central entry point for SDK payments. It turns order requests into parameter maps,
 * records an analytics event for each detailed order, starts payment through PayNotifier or the
 * PayAgent singleton, and forwards host lifecycle calls to that agent. The current order's details
 * live in orderTempInfo, which the detailed orderPay overloads rebuild. When a channel later
 * reports a trade id through the registered PayCallback, that map is copied into payMaps under the
 * returned client id and persisted through PrefsHelper, where getPayGiftParam reads it back. Order
 * verification, consumption and unshipped-order queries run on worker threads: two block the
 * caller on a CountDownLatch and one reports through UnshippedCallback.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.game.pay.base.PayBase;
import com.device.DeviceInfo;
import com.milevio.dispatch.AnalyticsDispatcher;
import com.paynotify.PayNotifier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.cache.InstanceRegistry;
import app.config2.LogHelper;
import app.config2.MainThread;
import app.config2.PrefsHelper;
import app.config2.StringCodec;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.model.Info;
import app.model.Response2;
import app.net.http.HttpClient;
import app.sdk.core.SdkManager;
import app.ads.AdRegistry;
import app.ads.dialog.ApproveDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能 SDK支付统一入口
 */
public class OrderPayFacade extends InstanceRegistry {
    /**
     * Cache of per-order info maps keyed by the client id a channel returns. It is loaded lazily
     * from PrefsHelper whenever it is null or empty, and every change is written back as a map of
     * JSONObjects.
     */
    private HashMap<String, HashMap<String, String>> payMaps = new HashMap<>();
    /**
     * Details of the most recent order. Each detailed orderPay overload replaces it wholesale,
     * while getPayGiftParam and clearOrderTempInfo empty it in place. The trade-id callbacks read
     * it when they fire, so they see whichever order was built last.
     */
    private HashMap<String, String> orderTempInfo = new HashMap<>();
    /**
     * Receives the result of getUnshippedOrderListInThread; while it is null those results are
     * dropped.
     */
    private UnshippedCallback unshippedCallback = null;

    /**
     * Flattens one order into a string map for orderTempInfo. Numbers are stored as decimal
     * strings and a derived value is added, so the map can later be persisted as JSON without
     * conversion.
     */
    private HashMap<String, String> buildOrderParams(String title, int pageIndex, int payType, String label, String subtitle, int price, String stringImgData, String stringValueData) {
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 181), EncryptedStringDecoder.decryptBase64(new byte[]{}, 137) + title);
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 167), title);
        dataMap.put(StringDecoder2.decode(new byte[]{}, 77), "" + pageIndex);
        dataMap.put(StringDecoder2.decode(new byte[]{}, 158), stringImgData);
        dataMap.put(StringDecoder2.decode(new byte[]{}, 217), "" + payType);
        dataMap.put(StringDecoder2.decode(new byte[]{}, 102), label);
        dataMap.put(StringDecoder2.decode(new byte[]{}, 67), subtitle);
        String priceKey;
        String priceValue;
        // A zero price would make the division throw ArithmeticException, so that case stores
        // pageIndex unchanged under a different key. Example: pageIndex 600 and price 3 store
        // "200"; pageIndex 7 and price 2 store "3" because integer division truncates; price 0
        // stores "600" under the other key.
        if (price != 0) {
            priceValue = "" + (pageIndex / price);
            priceKey = EncryptedStringDecoder.decryptBase64(new byte[]{}, 42);
        } else {
            priceValue = "" + pageIndex;
            priceKey = EncryptedStringDecoder.decryptBase64(new byte[]{}, 173);
        }
        dataMap.put(priceKey, priceValue);
        // The raw price is stored next to the derived value whichever branch ran above.
        dataMap.put(StringDecoder2.decode(new byte[]{}, 225), "" + price);
        dataMap.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 199), "" + stringValueData);
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 171), StringDecoder2.decode(new byte[]{}, 172) + title);
        return dataMap;
    }


    /**
     * Static accessor the anonymous callbacks below use to reach the live field. It returns the
     * map itself, not a copy, so edits through it change the facade's state.
     */
    public static HashMap getOrderTempInfoOf(OrderPayFacade orderPayFacade) {
        return orderPayFacade.orderTempInfo;
    }

    /**
     * Same pattern for the unshipped-order callback; the value may be null.
     */
    public static UnshippedCallback getUnshippedCallbackOf(OrderPayFacade orderPayFacade) {
        return orderPayFacade.unshippedCallback;
    }


    /**
     * Listener for getUnshippedOrderListInThread. status is 1 when items were found, 0 when the
     * list was empty or missing, and -1 when building the JSON failed; result is the JSON text in
     * each case. It is called on the worker thread.
     */
    public interface UnshippedCallback {
        void onResult(int status, String result);
    }

    /**
     * Returns the object InstanceRegistry holds for this class; the cast relies on the registry
     * handing back an OrderPayFacade for that key.
     */
    public static OrderPayFacade getInstance() {
        return (OrderPayFacade) InstanceRegistry.getInstance(OrderPayFacade.class);
    }

    /**
     * Reports a verified order outcome to PayAgent. finishCode 0 maps to status code 0, and any
     * other value, including negatives, maps to 1. A config that ItemLoader saved for the order id
     * is reused when present. Otherwise a minimal config carrying only a constant app key, the
     * order id as client id and the status is sent, so payWithConfig runs in both cases.
     */
    public void saveOrderStatus(final String orderId, int finishCode) {
        SdkConfig fallbackConfig;
        if (finishCode == 0) {
            SdkConfig storedConfig = ItemLoader.getInstance().getLegacyItem(orderId);
            if (storedConfig != null) {
                storedConfig.applyStatusCode(0);
                PayAgent.getPayAgent().payWithConfig(storedConfig);
                return;
            }
            fallbackConfig = new SdkConfig();
            fallbackConfig.setAppKey(EncryptedStringDecoder.decryptBase64(new byte[]{}, 189));
            fallbackConfig.setClientId(orderId);
            fallbackConfig.applyStatusCode(0);
            PayAgent.getPayAgent().payWithConfig(fallbackConfig);
            // Only the fallback path logs; reusing a stored config returns without a log entry.
            LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 139), StringDecoder2.decode(new byte[]{}, 240));
            return;
        }
        SdkConfig storedConfig = ItemLoader.getInstance().getLegacyItem(orderId);
        if (storedConfig != null) {
            storedConfig.applyStatusCode(1);
            PayAgent.getPayAgent().payWithConfig(storedConfig);
            return;
        }
        fallbackConfig = new SdkConfig();
        fallbackConfig.setAppKey(EncryptedStringDecoder.decryptBase64(new byte[]{}, 162));
        fallbackConfig.setClientId(orderId);
        fallbackConfig.applyStatusCode(1);
        PayAgent.getPayAgent().payWithConfig(fallbackConfig);
        LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 180));
    }

    /**
     * This method and the eight after it, through applicationOnCreate, forward host lifecycle
     * callbacks unchanged to the PayAgent singleton and add no logic of their own.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        PayAgent.getPayAgent().activityOnActivityResult(activity, requestCode, resultCode, intent);
    }

    public void activityOnCreate(Activity activity) {
        PayAgent.getPayAgent().activityOnCreate(activity);
    }

    public void activityOnDestroy(Activity activity) {
        PayAgent.getPayAgent().activityOnDestroy(activity);
    }

    public void activityOnNewIntent(Intent intent) {
        PayAgent.getPayAgent().activityOnNewIntent(intent);
    }

    public void activityOnPause(Activity activity) {
        PayAgent.getPayAgent().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        PayAgent.getPayAgent().activityOnResume(activity);
    }

    public void activityOnStart(Activity activity) {
        PayAgent.getPayAgent().activityOnStart(activity);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        PayAgent.getPayAgent().applicationAttachBaseContext(application, context);
    }

    public void applicationOnCreate(Application application) {
        PayAgent.getPayAgent().applicationOnCreate(application);
    }

    /**
     * Verifies an order with the server on a new thread and passes the verdict to saveOrderStatus.
     * An empty id does nothing. A null id throws NullPointerException at the length check, before
     * any thread starts.
     */
    public void checkOrderId(final String orderId) {
        if (orderId.length() > 0) {
            new Thread() {
                @Override
                public void run() {
                    // The request URL is a fixed base from DeviceInfo.encryptWithKey followed by
                    // the JSON body encoded by StringCodec, so the order id is carried inside the
                    // URL of a GET.
                    String baseUrl = DeviceInfo.encryptWithKey(EncryptedStringDecoder.decryptBase64(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 156));
                    JSONObject requestJson = new JSONObject();
                    try {
                        requestJson.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 32), orderId);
                        String url = baseUrl + StringCodec.encodeString(requestJson.toString());
                        String result = new HttpClient().get(url).execute();
                        // An empty or null response leaves the order unreported: no status is
                        // saved and no retry is made.
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject responseJson = new JSONObject(result);
                            // A response that lacks the expected status field, carries a different
                            // status value, or lacks the data field counts as failure and reports
                            // finishCode 1.
                            if (!responseJson.has(EncryptedStringDecoder.decryptBase64(new byte[]{}, 213)) || !responseJson.getString(StringDecoder2.decode(new byte[]{}, 107)).equalsIgnoreCase(EncryptedStringDecoder.decryptBase64(new byte[]{}, 185)) || !responseJson.has(StringDecoder2.decode(new byte[]{}, 230))) {
                                LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 183), result);
                                OrderPayFacade.this.saveOrderStatus(orderId, 1);
                            } else {
                                // The data field holds JSON text that is parsed a second time.
                                // Only when its own flag field matches is the order reported with
                                // finishCode 0; otherwise it is reported with 1.
                                JSONObject dataJson = new JSONObject(responseJson.getString(StringDecoder2.decode(new byte[]{}, 118)));
                                if (!dataJson.has(StringDecoder2.decode(new byte[]{}, 3)) || !dataJson.getString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 93)).equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 73))) {
                                    OrderPayFacade.this.saveOrderStatus(orderId, 1);
                                } else {
                                    OrderPayFacade.this.saveOrderStatus(orderId, 0);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON at either level ends the thread after printing the trace,
                        // so nothing is reported for that order.
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Empties the map in place, which also empties any reference obtained earlier from
     * getOrderTempInfo.
     */
    public void clearOrderTempInfo() {
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 189), EncryptedStringDecoder.decryptBase64(new byte[]{}, 115));
        this.orderTempInfo.clear();
    }

    /**
     * Looks up stored item info for the order on a worker thread and blocks the calling thread
     * until the lookup finishes, so calling it on the UI thread stalls the UI for that time. It
     * returns the info as JSON text, an empty string when ItemLoader has nothing for the id, and
     * null when building the JSON fails.
     */
    public String consumeOrderLocked(final String orderID) {
        // A one-element array lets the anonymous Runnable write a result that this method reads
        // after the latch opens. The latch also makes that write visible to the waiting thread.
        final String[] resultHolder = new String[1];
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response2 itemInfo = ItemLoader.getInstance().fetchItemInfo(orderID);
                    if (itemInfo == null) {
                        // This early return still runs the finally block, so the latch is counted
                        // down and the caller wakes with "".
                        resultHolder[0] = "";
                        return;
                    }
                    JSONObject resultJson = new JSONObject();
                    resultJson.put(((EncryptedStringDecoder) null).decryptBase64(new byte[]{}, 140), itemInfo.getMessage());
                    resultJson.put(((EncryptedStringDecoder) null).decryptBase64(new byte[]{}, 174), itemInfo.getBody());
                    resultJson.put(((StringDecoder2) null).decode(new byte[]{}, 109), itemInfo.isSuccess());
                    resultJson.put(((StringDecoder2) null).decode(new byte[]{}, 38), itemInfo.getUrl());
                    resultJson.put(((StringDecoder2) null).decode(new byte[]{}, 5), itemInfo.getCode());
                    resultHolder[0] = resultJson.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Counting down in finally releases the waiting caller on every path,
                    // including runtime exceptions that are not caught here.
                    countDownLatch.countDown();
                }
            }
        }).start();
        try {
            // If this thread is interrupted, the wait ends early and the method returns whatever
            // the holder contains at that moment, which may still be null.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LogHelper.logDebug(((StringDecoder2) null).decode(new byte[]{}, 166), ((StringDecoder2) null).decode(new byte[]{}, 153) + resultHolder[0]);
        return resultHolder[0];
    }

    /**
     * Fee table of whichever channel PayNotifier reports as the default; null when that pay type
     * has no channel.
     */
    public ConfigParser getDefaultFeeInfo() {
        return getFeeInfo(getDefaultPayType());
    }

    public int getDefaultPayType() {
        return PayNotifier.queryDefaultPayType();
    }

    /**
     * Null when PayAgent has no channel for payType, so callers must check before looking up
     * entries.
     */
    public ConfigParser getFeeInfo(int payType) {
        PayBase channel = PayAgent.getPayAgent().getChannelByPayType(payType);
        if (channel != null) {
            return channel.getFeeInfo();
        }
        return null;
    }

    public int getMarketType() {
        return PayNotifier.queryMarketType();
    }

    /**
     * Returns the live map, not a copy. A later clearOrderTempInfo empties a held reference, but a
     * later detailed orderPay assigns a new map, which leaves the held one stale.
     */
    public HashMap<String, String> getOrderTempInfo() {
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 135), EncryptedStringDecoder.decryptBase64(new byte[]{}, 66));
        return this.orderTempInfo;
    }

    /**
     * Fetches the saved info of a paid order by id. It first empties orderTempInfo, reloads
     * payMaps from PrefsHelper when the cache is null or empty, and returns null if nothing was
     * persisted. With isPayContinue true, the entry is also removed and the remaining entries are
     * written back, so a second call with the same id returns null.
     */
    public HashMap<String, String> getPayGiftParam(String orderId, boolean isPayContinue) {
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 30) + orderId);
        this.orderTempInfo.clear();
        // The condition reduces to payMaps being null or empty: for a non-empty map both sides are
        // false, and for an empty map the negated inner test is true.
        if (this.payMaps == null || !(this.payMaps == null || !this.payMaps.isEmpty())) {
            this.payMaps = PrefsHelper.getNestedMap(StringDecoder2.decode(new byte[]{}, 165));
            LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 69), EncryptedStringDecoder.decryptBase64(new byte[]{}, 185));
            if (this.payMaps == null) {
                return null;
            }
        }
        HashMap<String, String> payParams = this.payMaps.get(orderId);
        if (isPayContinue) {
            LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 195), EncryptedStringDecoder.decryptBase64(new byte[]{}, 133) + orderId);
            this.payMaps.remove(orderId);
            HashMap jsonMaps = new HashMap();
            for (String key : this.payMaps.keySet()) {
                // Each inner string map is wrapped in a JSONObject before being handed to
                // PrefsHelper.putMap. The loop runs after the removal, so the dropped order is
                // left out of storage.
                jsonMaps.put(key, new JSONObject(this.payMaps.get(key)));
            }
            PrefsHelper.putMap(StringDecoder2.decode(new byte[]{}, 3), jsonMaps);
        }
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 140), EncryptedStringDecoder.decryptBase64(new byte[]{}, 23) + this.payMaps.size());
        // The entry was read before the removal, so it is returned even when isPayContinue deleted
        // it; the result is null when the id was never stored.
        return payParams;
    }

    public int getPayOperator() {
        return PayNotifier.queryPayOperator();
    }

    /**
     * Builds a JSON summary of the items ItemLoader loads remotely and blocks the caller on a
     * latch until the worker thread finishes. The code field is 200 with one object per item, or
     * -1 with an empty array when the list is null or empty. A JSON failure leaves the result
     * null.
     */
    public String getUnshippedOrderList() {
        final String[] resultHolder = new String[1];
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject resultJson = new JSONObject();
                List<Info> items = ItemLoader.getInstance().loadItemsRemote();
                try {
                    if (items == null || items.size() == 0) {
                        resultJson.put(StringDecoder2.decode(new byte[]{}, 4), -1);
                        resultJson.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 226), new JSONArray());
                    } else {
                        JSONArray itemArray = new JSONArray();
                        // Items are copied in list order, so array index i always matches
                        // items.get(i).
                        for (int i = 0; i < items.size(); i++) {
                            JSONObject itemJson = new JSONObject();
                            itemJson.put(StringDecoder2.decode(new byte[]{}, 119), items.get(i).getToken());
                            itemJson.put(StringDecoder2.decode(new byte[]{}, 13), items.get(i).getNonce());
                            itemJson.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 14), items.get(i).getTimestamp());
                            itemJson.put(StringDecoder2.decode(new byte[]{}, 72), items.get(i).getSignature());
                            itemJson.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 17), items.get(i).getAppKey());
                            itemJson.put(StringDecoder2.decode(new byte[]{}, 23), items.get(i).getDeviceId());
                            itemJson.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 197), items.get(i).getPlatform());
                            itemArray.put(i, itemJson);
                        }
                        resultJson.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 73), 200);
                        resultJson.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 54), itemArray);
                    }
                    resultHolder[0] = resultJson.toString();
                } catch (JSONException e) {
                    LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 36), EncryptedStringDecoder.decryptBase64(new byte[]{}, 87) + e.toString());
                } finally {
                    countDownLatch.countDown();
                }
            }
        }).start();
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 20), EncryptedStringDecoder.decryptBase64(new byte[]{}, 226) + resultHolder[0]);
        return resultHolder[0];
    }

    /**
     * Runs the same query as getUnshippedOrderList without blocking. The worker thread delivers
     * the JSON to unshippedCallback and passes a separate status alongside the code inside the
     * JSON. Example: three items give status 1 and code 200; no items give status 0 and code -1.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                JSONObject resultJson = new JSONObject();
                List<Info> items = ItemLoader.getInstance().loadItemsRemote();
                try {
                    if (items == null || items.size() == 0) {
                        resultJson.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 94), -1);
                        resultJson.put(StringDecoder2.decode(new byte[]{}, 203), new JSONArray());
                        status = 0;
                    } else {
                        JSONArray itemArray = new JSONArray();
                        for (int i = 0; i < items.size(); i++) {
                            JSONObject itemJson = new JSONObject();
                            itemJson.put(StringDecoder2.decode(new byte[]{}, 56), items.get(i).getToken());
                            itemJson.put(StringDecoder2.decode(new byte[]{}, 33), items.get(i).getNonce());
                            itemJson.put(StringDecoder2.decode(new byte[]{}, 51), items.get(i).getTimestamp());
                            itemJson.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 183), items.get(i).getSignature());
                            itemJson.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 92), items.get(i).getAppKey());
                            itemJson.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 114), items.get(i).getDeviceId());
                            itemJson.put(StringDecoder2.decode(new byte[]{}, 192), items.get(i).getPlatform());
                            itemArray.put(i, itemJson);
                        }
                        resultJson.put(StringDecoder2.decode(new byte[]{}, 224), 200);
                        resultJson.put(StringDecoder2.decode(new byte[]{}, 146), itemArray);
                        status = 1;
                    }
                } catch (JSONException e) {
                    // building the list failed: report an empty list instead
                    try {
                        // If even this small object cannot be built, the exception is swallowed
                        // and the callback is never called for this request.
                        JSONObject fallback = new JSONObject();
                        fallback.put(StringDecoder2.decode(new byte[]{}, 7), -1);
                        fallback.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 88), new JSONArray());
                        if (OrderPayFacade.getUnshippedCallbackOf(OrderPayFacade.this) != null) {
                            OrderPayFacade.getUnshippedCallbackOf(OrderPayFacade.this).onResult(-1, fallback.toString());
                        }
                    } catch (JSONException ignored) {
                    }
                    // Returning here skips the normal delivery below, so the callback fires at
                    // most once per request.
                    return;
                }
                LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 83), EncryptedStringDecoder.decryptBase64(new byte[]{}, 122) + resultJson.toString());
                // The callback runs on this worker thread, so a listener that touches views must
                // switch to the main thread itself.
                if (OrderPayFacade.getUnshippedCallbackOf(OrderPayFacade.this) != null) {
                    OrderPayFacade.getUnshippedCallbackOf(OrderPayFacade.this).onResult(status, resultJson.toString());
                }
            }
        }).start();
    }

    /**
     * This method and the eight after it, through openMoreGame, are thin pass-throughs to the
     * PayAgent singleton and return its results unchanged.
     */
    public void init(Context context) {
        PayAgent.getPayAgent().init(context);
    }

    public boolean isCertificationed() {
        return PayAgent.getPayAgent().isCertificationed();
    }

    public boolean isExitGame() {
        return PayAgent.getPayAgent().isExitGame();
    }

    public boolean isMoreGame() {
        return PayAgent.getPayAgent().isMoreGame();
    }

    public boolean openAppraise() {
        return PayAgent.getPayAgent().openAppraise();
    }

    public void openCertification(PayAgent.CertificationListener certificationListener) {
        PayAgent.getPayAgent().openCertification(certificationListener);
    }

    public void openExitGame() {
        PayAgent.getPayAgent().openExitGame();
    }

    public boolean openMarket(String packageName) {
        return PayAgent.getPayAgent().openMarket(packageName);
    }

    public void openMoreGame() {
        PayAgent.getPayAgent().openMoreGame();
    }


    /**
     * Takes an order as a string map. It reads each field with a default for missing keys,
     * optionally corrects the price from the default channel's fee table, records an analytics
     * event, registers a trade-id callback and finally submits a copy of params through the Map
     * overload.
     */
    public void orderPay(int marketType, final HashMap<String, String> params) {
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 109), EncryptedStringDecoder.decryptBase64(new byte[]{}, 49));
        String orderId = params.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 83)) == null ? EncryptedStringDecoder.decryptBase64(new byte[]{}, 242) : params.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 185));
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 17), EncryptedStringDecoder.decryptBase64(new byte[]{}, 130) + orderId);
        // Integer.parseInt throws NumberFormatException for a non-numeric or empty value, so a
        // malformed price, pay type or total aborts the order before anything is recorded.
        int price = Integer.parseInt(params.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 91)) == null ? EncryptedStringDecoder.decryptBase64(new byte[]{}, 25) : params.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 4)));
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 142), EncryptedStringDecoder.decryptBase64(new byte[]{}, 161) + price);
        // A missing pay type falls back to the default that PayNotifier reports; it is formatted
        // as a string only so it can go through the same parse.
        int payType = Integer.parseInt(params.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 146)) == null ? "" + getDefaultPayType() : params.get(StringDecoder2.decode(new byte[]{}, 173)));
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 125), EncryptedStringDecoder.decryptBase64(new byte[]{}, 188) + payType);
        String clientId = params.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 220)) == null ? "" : params.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 83));
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 253), StringDecoder2.decode(new byte[]{}, 12) + clientId);
        String trackId = params.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 187)) == null ? "" : params.get(StringDecoder2.decode(new byte[]{}, 195));
        int useTotal = Integer.parseInt(params.get(StringDecoder2.decode(new byte[]{}, 85)) == null ? EncryptedStringDecoder.decryptBase64(new byte[]{}, 47) : params.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 214)));
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 52), EncryptedStringDecoder.decryptBase64(new byte[]{}, 61) + useTotal);
        String vipLevel = params.get(StringDecoder2.decode(new byte[]{}, 6)) == null ? "" : params.get(StringDecoder2.decode(new byte[]{}, 242));
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 36) + vipLevel);
        String vipDeposit = params.get(StringDecoder2.decode(new byte[]{}, 114)) == null ? "" : params.get(StringDecoder2.decode(new byte[]{}, 17));
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 251), EncryptedStringDecoder.decryptBase64(new byte[]{}, 109) + vipDeposit);
        String coupon = params.get(StringDecoder2.decode(new byte[]{}, 83)) == null ? "" : params.get(StringDecoder2.decode(new byte[]{}, 97));
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 15), StringDecoder2.decode(new byte[]{}, 144) + coupon);
        String description = params.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 190)) == null ? "" : params.get(StringDecoder2.decode(new byte[]{}, 98));
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 147), EncryptedStringDecoder.decryptBase64(new byte[]{}, 72) + description);
        String gem = params.get(StringDecoder2.decode(new byte[]{}, 98)) == null ? "" : params.get(StringDecoder2.decode(new byte[]{}, 233));
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 16) + gem);
        String bonusPoints = params.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 231)) == null ? "" : params.get(StringDecoder2.decode(new byte[]{}, 195));
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 218), EncryptedStringDecoder.decryptBase64(new byte[]{}, 127) + bonusPoints);
        String zoneId = params.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 242)) == null ? StringDecoder2.decode(new byte[]{}, 133) : params.get(StringDecoder2.decode(new byte[]{}, 128));
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 125), EncryptedStringDecoder.decryptBase64(new byte[]{}, 249) + zoneId);
        String extraParamsJson = params.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 172)) == null ? "" : params.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 178));
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 187), EncryptedStringDecoder.decryptBase64(new byte[]{}, 165) + extraParamsJson);
        // marketType 0 keeps the caller's price. Any other value makes the default channel's fee
        // table decide the price for this order id.
        if (marketType == 0) {
            LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 150), StringDecoder2.decode(new byte[]{}, 100) + marketType);
        } else {
            LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 132), EncryptedStringDecoder.decryptBase64(new byte[]{}, 16) + marketType);
            // When the default channel has no fee table, the caller's price is kept and the order
            // proceeds.
            ConfigParser defaultFeeInfo = getDefaultFeeInfo();
            if (defaultFeeInfo != null) {
                ConfigParser.ConfigEntry feeEntry = defaultFeeInfo.findFirstEntry(orderId);
                if (feeEntry != null) {
                    // The fee entry's index replaces price and is also written into params, so the
                    // map submitted below carries the corrected value. Example: a caller price of
                    // 100 with a fee entry index of 600 submits 600.
                    price = feeEntry.getIndex();
                    params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 34), Integer.toString(price));
                    params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 240), feeEntry.getLabel());
                    // The fee entry's category fills the description only when the caller gave
                    // none; a description supplied by the caller takes precedence.
                    if (description == null || description.length() <= 0) {
                        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 145), feeEntry.getCategory());
                    }
                } else {
                    // An order id missing from the fee table stops the order here: no temp info,
                    // analytics event or payment is produced.
                    LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 85), EncryptedStringDecoder.decryptBase64(new byte[]{}, 18));
                    return;
                }
            }
        }
        // orderTempInfo is replaced before the event and the callback, so the callback registered
        // below has this order's data to save when the trade id arrives.
        this.orderTempInfo = buildOrderParams(orderId, price, payType, clientId, trackId, useTotal, vipLevel, vipDeposit);
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 80), DeviceInfo.getDeviceMeta());
        eventParams.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 210), DeviceInfo.getHashedDeviceId());
        eventParams.put(StringDecoder2.decode(new byte[]{}, 14), clientId);
        eventParams.put(StringDecoder2.decode(new byte[]{}, 194), trackId);
        eventParams.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 150), "" + price);
        eventParams.put(StringDecoder2.decode(new byte[]{}, 232), "" + useTotal);
        eventParams.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 4), vipDeposit);
        eventParams.put(StringDecoder2.decode(new byte[]{}, 183), "" + payType);
        eventParams.put(StringDecoder2.decode(new byte[]{}, 186), vipLevel);
        eventParams.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 242), zoneId);
        // Extra parameters arrive as JSON text. On success they are merged into the event and the
        // raw text is kept in orderTempInfo; a parse failure is logged and the order continues
        // without them.
        if (extraParamsJson != null && extraParamsJson.length() > 0) {
            try {
                HashMap<String, String> extraParams = PrefsHelper.parseStringMap(extraParamsJson);
                eventParams.putAll(extraParams);
                this.orderTempInfo.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 71), extraParamsJson);
            } catch (Exception e) {
                LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 127) + e.toString());
            }
        }
        // The time the order was built, in epoch milliseconds, is stored with the order so that
        // putPayMap persists it too.
        this.orderTempInfo.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 178), String.valueOf(System.currentTimeMillis()));
        AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), StringDecoder2.decode(new byte[]{}, 188), eventParams);
        // The callback reads orderTempInfo when it fires rather than capturing it now, so if
        // another order is built in between, the later order's data is what gets saved.
        setTradeIdListener(new PayAgent.PayCallback() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onTradeId(SdkConfig sdkConfig) {
                String clientId = sdkConfig.getClientId();
                // A client id shorter than two characters, or an empty temp map, is ignored, and
                // nothing is persisted for that trade.
                if (clientId != null && clientId.length() > 1 && OrderPayFacade.getOrderTempInfoOf(OrderPayFacade.this) != null && !OrderPayFacade.getOrderTempInfoOf(OrderPayFacade.this).isEmpty()) {
                    OrderPayFacade.getOrderTempInfoOf(OrderPayFacade.this).put(StringDecoder2.decode(new byte[]{}, 165), clientId);
                    OrderPayFacade.this.putPayMap(clientId, OrderPayFacade.getOrderTempInfoOf(OrderPayFacade.this));
                }
            }
        });
        // Submitting a copy keeps additions made by the Map overload out of the caller's map,
        // although the fee corrections above were written into params itself.
        orderPay(new HashMap<>(params));
    }

    /**
     * Uses an empty label and lets the two-string overload take the price from the fee table.
     */
    public void orderPay(String title) {
        orderPay(title, "");
    }

    /**
     * Uses the default pay type and an empty label; no fee lookup happens because the caller
     * supplies pageIndex.
     */
    public void orderPay(String title, int pageIndex) {
        orderPay(title, pageIndex, getDefaultPayType(), "");
    }

    /**
     * Passes an empty subtitle. This overload and the next start payment directly, with no
     * analytics event and no temp info.
     */
    public void orderPay(String title, int pageIndex, int payType, String label) {
        PayNotifier.startOrderPay(title, pageIndex, payType, label, "");
    }

    public void orderPay(String title, int pageIndex, int payType, String label, String subtitle) {
        PayNotifier.startOrderPay(title, pageIndex, payType, label, subtitle);
    }

    /**
     * Detailed entry point. It records orderTempInfo and an analytics event for the order,
     * registers a trade-id callback that persists that info, then starts payment through the
     * two-string overload. That last call passes paySdkPayType as the label and proceeds only if
     * the default channel's fee table has an entry for orderId, so analytics can be recorded for
     * an order that never starts.
     */
    public void orderPay(String orderId, int pageIndex, int payType, String label, String subtitle, int price, String stringImgData, String stringValueData, String paySdkPayType, String zoneId) {
        Log.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 158));
        this.orderTempInfo = buildOrderParams(orderId, pageIndex, payType, label, subtitle, price, stringImgData, stringValueData);
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put(StringDecoder2.decode(new byte[]{}, 100), DeviceInfo.getDeviceMeta());
        eventParams.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 137), DeviceInfo.getHashedDeviceId());
        eventParams.put(StringDecoder2.decode(new byte[]{}, 180), label);
        eventParams.put(StringDecoder2.decode(new byte[]{}, 163), subtitle);
        eventParams.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 189), "" + pageIndex);
        eventParams.put(StringDecoder2.decode(new byte[]{}, 10), "" + price);
        eventParams.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 42), stringValueData);
        eventParams.put(StringDecoder2.decode(new byte[]{}, 93), "" + payType);
        eventParams.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 173), stringImgData);
        eventParams.put(StringDecoder2.decode(new byte[]{}, 249), zoneId);
        // The timestamp is added after buildOrderParams, so it is part of what putPayMap later
        // persists.
        this.orderTempInfo.put(StringDecoder2.decode(new byte[]{}, 119), String.valueOf(System.currentTimeMillis()));
        AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), EncryptedStringDecoder.decryptBase64(new byte[]{}, 185), eventParams);
        setTradeIdListener(new PayAgent.PayCallback() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onTradeId(SdkConfig sdkConfig) {
                String clientId = sdkConfig.getClientId();
                LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 163) + clientId);
                // Same guard as in the map-based overload: ids of one character or fewer, or an
                // empty temp map, persist nothing.
                if (clientId != null && clientId.length() > 1) {
                    LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 75), EncryptedStringDecoder.decryptBase64(new byte[]{}, 237));
                    if (OrderPayFacade.getOrderTempInfoOf(OrderPayFacade.this) != null && !OrderPayFacade.getOrderTempInfoOf(OrderPayFacade.this).isEmpty()) {
                        OrderPayFacade.getOrderTempInfoOf(OrderPayFacade.this).put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 40), clientId);
                        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 64) + clientId);
                        OrderPayFacade.this.putPayMap(clientId, OrderPayFacade.getOrderTempInfoOf(OrderPayFacade.this));
                    }
                }
            }
        });
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 15), EncryptedStringDecoder.decryptBase64(new byte[]{}, 51));
        // Resolves to orderPay(String, String), which takes the price from the fee entry rather
        // than the price argument passed to this method.
        orderPay(orderId, paySdkPayType);
    }

    /**
     * Uses the default pay type with the caller's label.
     */
    public void orderPay(String title, int pageIndex, String label) {
        orderPay(title, pageIndex, getDefaultPayType(), label);
    }

    /**
     * Looks up title in the default channel's fee table and starts payment at that entry's index
     * with the default pay type. It does nothing, without logging, when there is no fee table or
     * no entry for title.
     */
    public void orderPay(String title, String label) {
        ConfigParser defaultFeeInfo = getDefaultFeeInfo();
        if (defaultFeeInfo != null) {
            ConfigParser.ConfigEntry feeEntry = defaultFeeInfo.findFirstEntry(title);
            if (feeEntry != null) {
                orderPay(title, feeEntry.getIndex(), getDefaultPayType(), label);
            }
        }
    }

    /**
     * Serializes an arbitrary parameter map to JSON and hands it to PayNotifier; a null map is
     * ignored. When the pay type entry is absent, it is added from the default, which mutates the
     * map passed in.
     */
    public void orderPay(Map<String, Object> payParams) {
        if (payParams != null) {
            if (!payParams.containsKey(StringDecoder2.decode(new byte[]{}, 36))) {
                payParams.put(StringDecoder2.decode(new byte[]{}, 6), getDefaultPayType());
            }
            JSONObject payJson = new JSONObject(payParams);
            LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 26) + payJson.toString());
            PayNotifier.submitPayJson(payJson.toString());
        }
    }

    /**
     * Stores a snapshot of one order's info under orderId and rewrites the whole persisted map.
     * The cache is reloaded from PrefsHelper when it is null or empty and starts fresh when
     * nothing is stored, so entries persisted earlier are kept alongside the new one.
     */
    public void putPayMap(String orderId, HashMap<String, String> orderInfo) {
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 239), EncryptedStringDecoder.decryptBase64(new byte[]{}, 73));
        if (this.payMaps == null || !(this.payMaps == null || !this.payMaps.isEmpty())) {
            LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 53), StringDecoder2.decode(new byte[]{}, 65));
            this.payMaps = PrefsHelper.getNestedMap(EncryptedStringDecoder.decryptBase64(new byte[]{}, 76));
            if (this.payMaps == null) {
                LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 88));
                this.payMaps = new HashMap<>();
            } else {
                LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 127));
            }
        }
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 58));
        // Storing a clone means later changes to orderTempInfo, such as clearing it, do not alter
        // this saved entry. A repeated orderId overwrites the earlier entry.
        this.payMaps.put(orderId, (HashMap) orderInfo.clone());
        // Every entry is converted and rewritten on each call, so the work grows with the number
        // of saved orders until getPayGiftParam removes them.
        HashMap jsonMaps = new HashMap();
        for (String key : this.payMaps.keySet()) {
            jsonMaps.put(key, new JSONObject(this.payMaps.get(key)));
        }
        if (!jsonMaps.isEmpty()) {
            PrefsHelper.putMap(StringDecoder2.decode(new byte[]{}, 91), jsonMaps);
        }
    }

    /**
     * This setter and the next two install listeners or callbacks on the PayAgent singleton;
     * setGameExitCallback passes its callback as the agent's dialog callback.
     */
    public void setCCertificationListener(PayAgent.CertificationListener certificationListener) {
        PayAgent.getPayAgent().setCCertificationListener(certificationListener);
    }

    public void setGameExitCallback(Runnable callback) {
        PayAgent.getPayAgent().setDialogCallback(callback);
    }

    public void setOpenExitGameCallback(Runnable callback) {
        PayAgent.getPayAgent().setOpenExitGameCallback(callback);
    }

    /**
     * Pay results are routed through PayNotifier rather than PayAgent.
     */
    public void setPayResultCallback(PayAgent.PayAgentListener payAgentListener) {
        PayNotifier.setPayResultListener(payAgentListener);
    }

    /**
     * The detailed orderPay overloads call this themselves on every order, each time passing their
     * own callback.
     */
    public void setTradeIdListener(PayAgent.PayCallback payCallBack) {
        PayNotifier.setTradeCallback(payCallBack);
    }

    public void setUnshippedCallback(UnshippedCallback callback) {
        this.unshippedCallback = callback;
    }

    /**
     * The agent call is posted through MainThread.runOnMainThread instead of running on the
     * caller's thread.
     */
    public void setvivoPrivilegeGame(final Runnable callback) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayAgent.getPayAgent().setvivoPrivilegeGame(callback);
            }
        });
    }

    /**
     * Shows the shared dialog held in AdRegistry when one has been registered; otherwise it does
     * nothing.
     */
    public void showApproveCommonDialog() {
        ApproveDialog approveDialogCommon = AdRegistry.approveDialog;
        if (approveDialogCommon != null) {
            approveDialogCommon.show();
        }
    }

    /**
     * Offers a retry after a failed payment using the channels for pay types 11 and 10. When both
     * are initialised, the dialog lets the user retry with either. When only one is, payment
     * restarts on it at once without showing the dialog, and when neither is, nothing happens.
     * Confirming gives up: it logs an analytics event, marks sdkConfig with status code 2 and
     * reports completion to the agent.
     */
    public void showPayFailDialog(Context context, final SdkConfig sdkConfig) {
        final PopupDialog popupDialog = new PopupDialog(context);
        PayBase alipay1 = PayAgent.getPayAgent().getChannelByPayType(11);
        PayBase wxPay1 = PayAgent.getPayAgent().getChannelByPayType(10);
        final String appKey = sdkConfig.getAppKey();
        // The failed config is flattened once, so each retry button can build its own SdkConfig
        // from it without changing the original.
        final HashMap<String, String> dataMap = SdkConfig.toMap(sdkConfig);
        popupDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> orderTempInfo = OrderPayFacade.this.getOrderTempInfo();
                // The event is sent only while temp info for the order is present; with empty info
                // the config is still marked and completed.
                if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                    HashMap<String, String> eventMap = new HashMap<>();
                    eventMap.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 184), DeviceInfo.getDeviceMeta());
                    eventMap.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 231), DeviceInfo.getHashedDeviceId());
                    eventMap.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 165), orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 238)));
                    eventMap.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 190), orderTempInfo.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 28)));
                    eventMap.put(StringDecoder2.decode(new byte[]{}, 240), orderTempInfo.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 150)));
                    eventMap.put(StringDecoder2.decode(new byte[]{}, 36), orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 44)));
                    eventMap.put(StringDecoder2.decode(new byte[]{}, 141), orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 158)));
                    eventMap.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 15), orderTempInfo.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 151)));
                    String stringValueData = orderTempInfo.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 214));
                    // Extra JSON parameters saved with the order are merged into the event; a
                    // parse failure only drops them.
                    if (stringValueData != null && stringValueData.length() > 0) {
                        try {
                            eventMap.putAll(PrefsHelper.parseStringMap(stringValueData));
                        } catch (Exception e) {
                            LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 242), EncryptedStringDecoder.decryptBase64(new byte[]{}, 126) + e.toString());
                        }
                    }
                    AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), EncryptedStringDecoder.decryptBase64(new byte[]{}, 203), eventMap);
                }
                sdkConfig.applyStatusCode(2);
                PayAgent.getPayAgent().notifyPayComplete(sdkConfig);
                popupDialog.dismiss();
            }
        });
        int payType = 0;
        int channelCount = 0;
        if (alipay1 != null && alipay1.isInited()) {
            // Channel id 2 and the pay type are set on a separate config for each button, so the
            // two retry paths keep separate settings.
            final SdkConfig alipayConfig = new SdkConfig(dataMap);
            alipayConfig.setChannelId(2);
            alipayConfig.setPayType(11);
            popupDialog.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupDialog.dismiss();
                    // The retry goes through orderPay(Map), which serializes this map and submits
                    // it through PayNotifier; the original appKey is carried over.
                    Map<String, Object> paramMap = new HashMap<>();
                    paramMap.put(StringDecoder2.decode(new byte[]{}, 60), alipayConfig.getTitle());
                    paramMap.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 11), alipayConfig.getPageIndex());
                    paramMap.put(StringDecoder2.decode(new byte[]{}, 185), appKey);
                    paramMap.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 225), alipayConfig.getPayType());
                    paramMap.put(StringDecoder2.decode(new byte[]{}, 105), alipayConfig.getLabel());
                    OrderPayFacade.this.orderPay(paramMap);
                }
            });
            // channelCount records how many channels are ready, and payType records the last one
            // found, so with both ready it ends as 10 but is then unused because the dialog is
            // shown.
            channelCount = 1;
            payType = 11;
        }
        if (wxPay1 != null && wxPay1.isInited()) {
            final SdkConfig wxPayConfig = new SdkConfig(dataMap);
            wxPayConfig.setChannelId(2);
            wxPayConfig.setPayType(10);
            popupDialog.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupDialog.dismiss();
                    Map<String, Object> paramMap = new HashMap<>();
                    paramMap.put(StringDecoder2.decode(new byte[]{}, 184), wxPayConfig.getTitle());
                    paramMap.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 55), wxPayConfig.getPageIndex());
                    paramMap.put(StringDecoder2.decode(new byte[]{}, 188), appKey);
                    paramMap.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 110), wxPayConfig.getPayType());
                    paramMap.put(StringDecoder2.decode(new byte[]{}, 135), wxPayConfig.getLabel());
                    OrderPayFacade.this.orderPay(paramMap);
                }
            });
            channelCount++;
            payType = 10;
        }
        // Example: if only the pay type 11 channel is initialised, channelCount is 1 and payType
        // is 11, so the order restarts directly on it with the failed order's title, page index,
        // label and subtitle.
        if (channelCount > 1) {
            popupDialog.show();
        } else if (channelCount == 1) {
            PayNotifier.startOrderPay(sdkConfig.getTitle(), sdkConfig.getPageIndex(), payType, sdkConfig.getLabel(), sdkConfig.getSubtitle());
        }
    }
}
