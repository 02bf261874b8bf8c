/*
 * Sends statistics events for the app. Event calls build a string map and go through the reportMap
 * overloads into DeviceInfoReporter.reportEvent, together with the app type, package name,
 * plugin-derived version and app id, and an upload-now flag. reportPay instead posts a pay record
 * directly to ResourceLookup.reportUrl through DataLoader. Its callbacks report the outcome back
 * as a result event by way of reportResult, reportStatus and reportEvent.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.ResourceLookup;
import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.request.DataLoadCallback;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResult;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter {
    /**
     * 上报结果
     */
    public static void reportResult(Context context, boolean isSuccess, String msg) {
        reportStatus(context, isSuccess, msg);
    }

    /**
     * Sends four positional values: the app version name, a decoded success or failure label, the
     * message and the connection type. An exception from these steps is swallowed, so the caller
     * gets no error.
     */
    private static void reportStatus(Context context, boolean state, String msg) {
        String eventName = StringDecoder2.decode(new byte[]{}, 228);
        try {
            reportEvent(context, eventName, new String[]{Helpers.getAppVersionName(context, context.getPackageName()), state ? StringDecoder2.decode(new byte[]{}, 16) : StringDecoder2.decode(new byte[]{}, 99), msg, NetworkUnit.getConnectionType(context)});
        } catch (Exception e) {
        }
    }

    public static void clearCookies(Context context) {
        // Only obtains DeviceInfoReporter.getInstance for this context and ignores the returned
        // value.
        DeviceInfoReporter.getInstance(context);
    }

    public static void reportEvent(Context context, String eventId, String... eventRes) {
        // Does nothing for an empty event id or a null context.
        if (!TextUtils.isEmpty(eventId) && context != null) {
            HashMap<String, String> params = new HashMap();
            params.put(StringDecoder2.decode(new byte[]{}, 25), eventId);
            // Values are stored under a decoded prefix plus a 1-based index, so three values give
            // the keys prefix1, prefix2 and prefix3. With no values, only the event id is sent.
            for (int i = 1; i <= eventRes.length; i++) {
                params.put(EncryptedStringDecoder.decode(new byte[]{}, 242) + i, eventRes[i - 1]);
            }
            reportMap(params, context);
        }
    }

    public static void reportMap(HashMap<String, String> params, Context context) {
        String packageName = context.getPackageName();
        // The version and app id come from the plugin registered for this package; without one,
        // both are null. This path always uploads immediately.
        PluginParams dsParams = PluginRegistry.getInstance().findPluginByPackage(packageName);
        String unionSdkVersion = null;
        String vivoAppId = null;
        if (dsParams != null) {
            unionSdkVersion = dsParams.getTarget();
            vivoAppId = dsParams.getSdkKey();
        }
        reportMap(params, context, UnionSdkController.getAppTypeFor(context, packageName), packageName, unionSdkVersion, vivoAppId, true);
    }

    /**
     * Delegates to the boolean overload with immediate upload, which passes a null app id on to
     * DeviceInfoReporter.
     */
    public static void reportMap(HashMap<String, String> params, Context context, int appType, String packName, String unionSdkVersion) {
        reportMap(params, context, appType, packName, unionSdkVersion, true);
    }

    /**
     * Same as the full overload, with immediate upload.
     */
    public static void reportMap(HashMap<String, String> params, Context context, int appType, String packName, String unionSdkVersion, String vivoAppId) {
        reportMap(params, context, appType, packName, unionSdkVersion, vivoAppId, true);
    }

    public static void reportMap(HashMap<String, String> params, Context context, int appType, String packageName, String unionSdkVersion, boolean uploadNow) {
        DeviceInfoReporter.reportEvent(params, context, appType, packageName, unionSdkVersion, null, uploadNow);
    }

    public static void reportMap(HashMap<String, String> params, Context context, int appType, String packageName, String unionSdkVersion, String vivoAppId, boolean uploadNow) {
        DeviceInfoReporter.reportEvent(params, context, appType, packageName, unionSdkVersion, vivoAppId, uploadNow);
    }

    public static void reportPay(final Context context, VivoPayInfo payInfo) {
        HashMap<String, String> params = new HashMap();
        DeviceInfoReporter.fillDeviceIds(params, context);
        String mode = Device.getProductName();
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 23), mode);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 48));
        String vivoAppId = payInfo.getAppId();
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 224), vivoAppId);
        // transNo is reused four times: first for the transaction number, then the order number,
        // then the channel params, and finally as the key under which the event name is stored.
        // The transaction and order numbers are put only when non-empty.
        String transNo = "";
        if (!TextUtils.isEmpty(payInfo.getTransNo())) {
            transNo = payInfo.getTransNo();
            params.put(EncryptedStringDecoder.decode(new byte[]{}, 196), transNo);
        }
        if (!TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            transNo = payInfo.getCpOrderNo();
            params.put(StringDecoder2.decode(new byte[]{}, 163), transNo);
        }
        transNo = ChannelInfoLoader.getInstance().getChannelParams();
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 152), transNo);
        String eventName = StringDecoder2.decode(new byte[]{}, 166);
        transNo = EncryptedStringDecoder.decode(new byte[]{}, 169);
        params.put(transNo, eventName);
        DataLoader.load(ResourceLookup.reportUrl, params, new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(DataResult result) {
                // Only a parsed status code of 200 counts as success. A success report carries the
                // channel params as its message; a failure report carries the server message, or
                // an empty string when parsing gave no result.
                if (result != null && result.getStatusCode() == 200) {
                    StatsReporter.reportResult(context, true, ChannelInfoLoader.getInstance().getChannelParams());
                } else {
                    StatsReporter.reportResult(context, false, result == null ? "" : result.getMessage());
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                StatsReporter.reportResult(context, false, error.getErrorMessage());
            }
        }, new DataParser() {
            @Override
            public DataResult parseData(JSONObject jsonObject) throws JSONException {
                // A null JSON object gives a null result, which the callback reports as a failure;
                // fields absent from the JSON stay unset on the DataResult.
                if (jsonObject != null) {
                    DataResult dataResult = new DataResult();
                    if (jsonObject.has(StringDecoder2.decode(new byte[]{}, 196))) {
                        dataResult.setMessage(jsonObject.getString(EncryptedStringDecoder.decode(new byte[]{}, 25)));
                    }
                    if (jsonObject.has(StringDecoder2.decode(new byte[]{}, 145))) {
                        dataResult.setStatusCode(jsonObject.getInt(EncryptedStringDecoder.decode(new byte[]{}, 33)));
                    }
                    return dataResult;
                }
                return null;
            }
        });
    }

    public static void reportPlaceholder(Context context, String eventName) {
    }
}
