/*
 * Fetches order results from a server, hands them to a MissOrderEventHandler and reports order ids
 * back. requestOrderList posts device and app details to a query URL, and its parser passes the
 * returned array to handleOrderResults. handleOrderResults builds OrderResultInfo objects, stores
 * their transaction numbers through setOrderIds, and then calls the handler. containsOrderId
 * checks against those stored ids. reportCompleteOrders and queryOrder send commands through
 * CommandClient, while reportOrderIds posts joined ids with an action name to a report URL.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.ResourceLookup;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.DeviceInfoReporter;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.request.DataLoadCallback;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataResult;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissOrderManager {

    /**
     * Holds the transaction numbers of the last non-empty order result. Only setOrderIds changes
     * it, and it replaces the whole contents each time.
     */
    private final List<String> orderIds = new ArrayList<>();
    private Context context;
    private MissOrderEventHandler eventHandler;

    /**
     * The context supplies the package name, device details and stats reporting. If the handler is
     * null, handleOrderResults does nothing.
     */
    public MissOrderManager(Context app, MissOrderEventHandler handler) {
        this.context = app;
        this.eventHandler = handler;
    }

    /**
     * Returns null for a null or empty list, and returns an empty string when every id is empty.
     * For example, ["A", "", "B"] gives "A", then the separator, then "B".
     */
    private String joinOrderIds(List<String> ids) {
        if (ids != null && !ids.isEmpty()) {
            // At most the first 100 ids are joined.
            int count = Math.min(ids.size(), 100);
            StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < count; ++i) {
                if (!TextUtils.isEmpty(ids.get(i))) {
                    if (buffer.length() > 0) {
                        // The separator goes in only after the first non-empty id, so the result
                        // never starts or ends with one.
                        buffer.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 55));
                    }

                    buffer.append(ids.get(i));
                }
            }
            return buffer.toString();
        } else {
            return null;
        }
    }

    /**
     * Returns true when at least one given id is among the stored ids. It returns false if either
     * list is empty or null, or if the comparison throws.
     */
    public boolean containsOrderId(List<String> ids) {
        if (orderIds.size() != 0 && ids != null && ids.size() != 0) {
            try {
                return !Collections.disjoint(ids, orderIds);
            } catch (Exception e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 92), EncryptedStringDecoder.decryptBase64(new byte[]{}, 247), e);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Sends nothing when the joined string is null or empty. Otherwise it sends the joined ids as
     * the command parameter under this app's package name.
     */
    public void reportCompleteOrders(List<String> ids) {
        String joined = this.joinOrderIds(ids);
        if (!TextUtils.isEmpty(joined)) {
            SendCompleteOrderCommand command = new SendCompleteOrderCommand();
            command.setParams(joined);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
        }
    }

    /**
     * A null list leaves the stored ids as they were. A non-null list, even an empty one, replaces
     * them.
     */
    public void setOrderIds(List<String> orderIdList) {
        if (orderIdList != null) {
            try {
                this.orderIds.clear();
                this.orderIds.addAll(orderIdList);
            } catch (Exception e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 60), EncryptedStringDecoder.decryptBase64(new byte[]{}, 107), e);
            }
        }
    }

    /**
     * Posts the joined ids together with device ids, package version and name, product name and
     * the caller's action name. Nothing is sent when no non-empty id remains after joining.
     */
    public void reportOrderIds(final List<String> ids, String actionName) {
        final String joined = this.joinOrderIds(ids);
        if (!TextUtils.isEmpty(joined)) {
            HashMap<String, String> params = new HashMap<>();
            DeviceInfoReporter.fillDeviceIds(params, this.context);
            String packageVersion = Helpers.formatPackageVersion(this.context);
            params.put(StringDecoder2.decode(new byte[]{}, 22), packageVersion);
            params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 139));
            String packageName = this.context.getPackageName();
            params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 65), packageName);
            // The IMEI is added only below API level 29. On newer releases the key is left out.
            if (Build.VERSION.SDK_INT < 29) {
                String imei = Device.getImei(this.context);
                params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 237), imei);
            }
            String systemVersion = Device.getProductName();
            params.put(StringDecoder2.decode(new byte[]{}, 16), systemVersion);
            params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 116), joined);
            // The target comes from order info kept in cookies. The key is omitted when that info
            // is absent.
            PluginParams pluginParams = CookieHelper.parseOrderInfo(ResourceLookup.ORDER_INFO_KEY);
            if (pluginParams != null) {
                String target = pluginParams.getTarget();
                params.put(StringDecoder2.decode(new byte[]{}, 249), target);
            }

            params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 62), actionName);
            // Both callbacks only log, and the parser ignores the response, so the result never
            // reaches callers.
            DataLoader.load(ResourceLookup.MISS_ORDER_REPORT_URL, params, new DataLoadCallback() {
                @Override
                public void onDataLoadSucceeded(DataResult result) {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 145),
                            EncryptedStringDecoder.decryptBase64(new byte[]{}, 180));
                }

                @Override
                public void onDataLoadFailed(LoadError error) {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 192),
                            StringDecoder2.decode(new byte[]{}, 250));
                }
            }, new DataParser() {
                @Override
                public DataResult parseData(JSONObject object) {
                    return new DataResult();
                }
            });
        }
    }

    /**
     * The query command carries no parameters beyond this app's package name.
     */
    public void queryOrder() {
        QueryOrderCommand command = new QueryOrderCommand();
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
    }

    /**
     * Builds a request much like reportOrderIds, but sends the given json as the payload and posts
     * to the query URL.
     */
    public void requestOrderList(String uid, String json) {
        HashMap<String, String> params = new HashMap<>();
        DeviceInfoReporter.fillDeviceIds(params, this.context);
        String packageVersion = Helpers.formatPackageVersion(this.context);
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 164), packageVersion);
        params.put(StringDecoder2.decode(new byte[]{}, 24), EncryptedStringDecoder.decryptBase64(new byte[]{}, 57));
        String packageName = this.context.getPackageName();
        params.put(StringDecoder2.decode(new byte[]{}, 194), packageName);
        if (Build.VERSION.SDK_INT < 29) {
            String imei = Device.getImei(this.context);
            params.put(StringDecoder2.decode(new byte[]{}, 30), imei);
        }

        String productName = Device.getProductName();
        params.put(StringDecoder2.decode(new byte[]{}, 22), productName);
        // Here the target comes from the current account info rather than from cookies.
        PluginParams pluginParams = AccountManager.getInstance().getAccountInfo();
        if (pluginParams != null) {
            String target = pluginParams.getTarget();
            params.put(StringDecoder2.decode(new byte[]{}, 145), target);
        }

        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 47), json);
        DataLoader.load(ResourceLookup.MISS_ORDER_QUERY_URL, params, new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(DataResult result) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 153),
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 212));
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 102),
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 69));
            }
        }, new DataParser() {
            @Override
            public DataResult parseData(JSONObject object) throws JSONException {
                // The array under the response key is handed on as a string, so handleOrderResults
                // parses it again.
                JSONArray jsonArray = object.getJSONArray(StringDecoder2.decode(new byte[]{}, 28));
                if (jsonArray == null) {
                    LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 156),
                            EncryptedStringDecoder.decryptBase64(new byte[]{}, 35));
                } else {
                    handleOrderResults(jsonArray.toString());
                }
                // The parser does its work through handleOrderResults and returns no result
                // object.
                return null;
            }
        });
    }

    /**
     * Each array element must be a JSON object with the order-number, transaction-number and extra
     * fields. A missing field raises JSONException, which ends the whole batch before anything is
     * stored or handed on.
     */
    public void handleOrderResults(String json) {
        if (!TextUtils.isEmpty(json)) {
            if (this.eventHandler != null) {
                try {
                    List<OrderResultInfo> list = new ArrayList<>();
                    List<String> ids = new ArrayList<>();
                    JSONArray array = new JSONArray(json);
                    StringBuilder builder = new StringBuilder();

                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject oi = (JSONObject) array.get(i);
                        OrderResultInfo orderResult = (new OrderResultInfo.Builder())
                                .cpOrderNumber(oi.getString(StringDecoder2.decode(new byte[]{}, 85)))
                                .transNo(oi.getString(StringDecoder2.decode(new byte[]{}, 177))).build();

                        list.add(orderResult);
                        ids.add(orderResult.getTransNo());
                        // Collects one value per entry for the stats event, with a separator
                        // between entries but not after the last.
                        builder.append(oi.getString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 197)));
                        if (i < array.length() - 1) {
                            builder.append(StringDecoder2.decode(new byte[]{}, 87));
                        }
                    }

                    // An empty array stops here, so the stored ids and the handler are left
                    // untouched.
                    if (list.isEmpty()) {
                        return;
                    }

                    StatsReporter.reportEvent(this.context, StringDecoder2.decode(new byte[]{}, 57),
                            new String[]{builder.toString()});
                    // The ids are stored before the handler runs, so containsOrderId already sees
                    // this batch during processing.
                    this.setOrderIds(ids);
                    this.eventHandler.process(list);
                } catch (JSONException e) {
                    String message = e.getMessage();
                    LOG.e(StringDecoder2.decode(new byte[]{}, 76), message);
                }
            }

        }
    }
}
