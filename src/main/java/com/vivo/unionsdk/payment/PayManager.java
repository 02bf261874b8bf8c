/*
 * Runs one in-app payment flow at a time through a process-wide singleton. startPay or
 * startPayWithType clears the previous flow, keeps the pay info and callback, and builds a
 * parameter map from the pay info, the stored pay config, the app's package version and the
 * sandbox flag. It appends that map to a base URL and opens the URL through AccountManager. While
 * the flow is active, resumePay reopens the same URL, setPayResult stores the checkout's result,
 * and finishPay delivers the stored or a fallback result to the callback before resetting. The pay
 * config survives resetState; only clearPayConfig drops it.
 */
package com.vivo.unionsdk.payment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class PayManager {

    /**
     * Created lazily on the first getInstance call; the synchronized method keeps two threads from
     * each creating one.
     */
    private static PayManager instance;
    /**
     * Order of the current flow; null means no flow is active, and then resumePay and setPayResult
     * return without doing anything.
     */
    private VivoPayInfo payInfo;
    private OrderResultInfo resultInfo;
    private boolean paying;
    /**
     * resetState does not clear this, so the callback stays set after finishPay until the next
     * start call replaces it.
     */
    private VivoPayCallback callback;
    /**
     * Number of upcoming finishPay calls to skip; each resumePay adds one. Example: two resumePay
     * calls, then three finishPay calls: the first two count down to 1 and then 0, and only the
     * third delivers the result.
     */
    private int pendingBackCount;
    /**
     * The full checkout URL is kept so resumePay can reopen the same order without rebuilding it.
     */
    private String orderUrl;
    private PayConfig payConfig;
    /**
     * Chooses which of two values the environment parameter gets in both start methods; it is
     * false until setSandboxMode is called.
     */
    private boolean sandboxMode;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public boolean isPaying() {
        return paying;
    }

    /**
     * Clears only per-flow fields; callback, payConfig and sandboxMode keep their values.
     */
    private void resetState() {
        orderUrl = null;
        paying = false;
        resultInfo = null;
        payInfo = null;
        pendingBackCount = 0;
    }

    public void clearPayConfig() {
        resetState();
        payConfig = null;
    }

    public void loadPayConfig(String config) {
        payConfig = CookieHelper.parseAccountInfo(config);
    }

    /**
     * A null argument leaves both the current config and the account info unchanged.
     */
    public void setPayConfig(PluginParams params) {
        if (params == null) {
            return;
        }
        payConfig = new PayConfig(params.getOpenId(), params.getUserName(), params.getAuthToken());
        AccountManager.getInstance().setAccountInfo(params);
    }

    public void startPay(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback payCallback) {
        // Resetting first stops a stored result or pending skip count from an earlier flow from
        // leaking into this one.
        resetState();
        callback = payCallback;
        payInfo = vivoPayInfo;
        StatsReporter.reportPay(activity, vivoPayInfo);
        // Entries put after this overwrite any entry from the pay info that has the same key.
        Map<String, String> params = vivoPayInfo.toMapParams();
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 132), StringDecoder2.decryptBase64(new byte[]{}, 135));
        String orderAmount = vivoPayInfo.getOrderAmount();
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 226), orderAmount);
        String desc = vivoPayInfo.getProductDesc();
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 222), desc);
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 71), StringDecoder2.decryptBase64(new byte[]{}, 167));

        String transNo = vivoPayInfo.getTransNo();
        // An empty or null trans number and a non-empty one each add a different fixed parameter.
        if (TextUtils.isEmpty(transNo)) {
            params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 253), StringDecoder2.decryptBase64(new byte[]{}, 155));
        } else {
            params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 0), EncryptedStringDecoder.decryptBase64(new byte[]{}, 218));
        }

        // Config values go in after the pay info fields, so they override entries with the same
        // key; with no config, nothing is added.
        addConfigParams(params);
        String pkgVersion = Helpers.formatPackageVersion(activity);
        params.put(StringDecoder2.decryptBase64(new byte[]{}, 245), pkgVersion);
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 104), EncryptedStringDecoder.decryptBase64(new byte[]{}, 34));
        // 传递版本，识别是沙箱环境还是线上环境
        params.put(StringDecoder2.decryptBase64(new byte[]{}, 166), sandboxMode ? StringDecoder2.decryptBase64(new byte[]{}, 155) : StringDecoder2.decryptBase64(new byte[]{}, 245));

        Map<String, String> extraMap = vivoPayInfo.getExtraMap();
        // The value read from the extra map can be null, and it is put as-is.
        if (extraMap != null && extraMap.containsKey(StringDecoder2.decryptBase64(new byte[]{}, 184))) {
            String serverName = extraMap.get(StringDecoder2.decryptBase64(new byte[]{}, 78));
            params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 128), serverName);
        }

        orderUrl = UrlHelpers.appendParams(StringDecoder2.decryptBase64(new byte[]{}, 15), params);
        // paying becomes true only after the URL is built, so an exception in the steps above
        // leaves the manager reset and not paying.
        paying = true;

        AccountManager.getInstance().openUrlInClient(activity, orderUrl, 1);

        // 上报日志
        notifyPayStart(activity.getApplicationContext());
    }

    /**
     * Returns without change if either the map or the config is null; otherwise the three config
     * values are put even when some are null.
     */
    private void addConfigParams(Map<String, String> params) {
        if (params == null) {
            return;
        }

        if (payConfig == null) {
            return;
        }

        String appId = payConfig.getAppId();
        params.put(StringDecoder2.decryptBase64(new byte[]{}, 174), appId);

        String channelId = payConfig.getChannelId();
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 218), channelId);

        String signKey = payConfig.getSignKey();
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 246), signKey);
    }


    /**
     * Follows the same steps as startPay, but also sends payMethod as a decimal string, uses a
     * different base URL and skips the extra-map lookup.
     */
    public void startPayWithType(final Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback payCallback, int payMethod) {
        resetState();
        callback = payCallback;
        payInfo = vivoPayInfo;
        StatsReporter.reportPay(activity, vivoPayInfo);
        Map<String, String> params = vivoPayInfo.toMapParams();
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 109), EncryptedStringDecoder.decryptBase64(new byte[]{}, 123));
        String payMethodString = String.valueOf(payMethod);
        params.put(StringDecoder2.decryptBase64(new byte[]{}, 218), payMethodString);
        String orderAmount = vivoPayInfo.getOrderAmount();
        params.put(StringDecoder2.decryptBase64(new byte[]{}, 190), orderAmount);
        String desc = vivoPayInfo.getProductDesc();
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 80), desc);
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 29), EncryptedStringDecoder.decryptBase64(new byte[]{}, 202));

        String transNo = vivoPayInfo.getTransNo();
        if (TextUtils.isEmpty(transNo)) {
            params.put(StringDecoder2.decryptBase64(new byte[]{}, 181), EncryptedStringDecoder.decryptBase64(new byte[]{}, 148));
        } else {
            params.put(StringDecoder2.decryptBase64(new byte[]{}, 226), StringDecoder2.decryptBase64(new byte[]{}, 226));
        }

        addConfigParams(params);
        String pkgVersion = Helpers.formatPackageVersion(activity);
        params.put(StringDecoder2.decryptBase64(new byte[]{}, 224), pkgVersion);
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 149), StringDecoder2.decryptBase64(new byte[]{}, 10));
        // 传递版本，识别是沙箱环境还是线上环境
        params.put(StringDecoder2.decryptBase64(new byte[]{}, 85), sandboxMode ? StringDecoder2.decryptBase64(new byte[]{}, 252) : StringDecoder2.decryptBase64(new byte[]{}, 48));

        orderUrl = UrlHelpers.appendParams(EncryptedStringDecoder.decryptBase64(new byte[]{}, 199), params);
        paying = true;

        AccountManager.getInstance().openUrlInClient(activity, orderUrl, 1);

        // 上报日志
        notifyPayStart(activity.getApplicationContext());
    }


    /**
     * Does nothing unless a flow has been started and not yet finished; the added count makes the
     * next finishPay call return without delivering a result.
     */
    public void resumePay(Activity activity) {
        if (TextUtils.isEmpty(orderUrl) || payInfo == null) {
            return;
        }
        pendingBackCount++;
        AccountManager.getInstance().openUrlInClient(activity, orderUrl, 1);
    }

    /**
     * Only stores the result; the callback is not called until finishPay. The price comes from the
     * stored pay info, not from the caller, and a later call replaces an earlier result.
     */
    public void setPayResult(int resultCode, String orderNo, String transNo) {
        if (payInfo == null || callback == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 53)).append(resultCode);
        sb.append(StringDecoder2.decryptBase64(new byte[]{}, 131)).append(orderNo);
        sb.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 135)).append(transNo);
        LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 42), sb.toString());

        resultInfo = new OrderResultInfo.Builder().
                transNo(transNo).
                cpOrderNumber(orderNo).
                productPrice(payInfo.getOrderAmount()).
                resultCode(resultCode).
                build();
    }

    /**
     * Order matters: the callback is called first, then the result is reported and logged, and
     * resetState runs last so that every step uses the same result.
     */
    public void finishPay(Context context) {
        if (pendingBackCount > 0) {
            pendingBackCount--;
            return;
        }
        if (resultInfo == null) {
            // 如果从其他activity回来了，app内部的收银台没有setPayResult设置支付结果
            resultInfo = new OrderResultInfo.Builder().
                    transNo(payInfo.getTransNo()).
                    cpOrderNumber(payInfo.getCpOrderNo()).
                    productPrice(payInfo.getOrderAmount()).
                    resultCode(-1).
                    build();
        }

        callback.onVivoPayResult(resultInfo.getResultCode(), resultInfo);
        reportPayResult(context, resultInfo.getResultCode(), payInfo.getTransNo());
        StringBuilder sb = new StringBuilder();
        sb.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 93)).append(resultInfo.getResultCode());
        sb.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 79)).append(resultInfo.getTransNo());
        LOG.d(StringDecoder2.decryptBase64(new byte[]{}, 22), sb.toString());
        resetState();
    }

    /**
     * Sends the start event with an empty argument array.
     */
    private void notifyPayStart(Context context) {
        String[] args = new String[]{};
        StatsReporter.reportEvent(context, EncryptedStringDecoder.decryptBase64(new byte[]{}, 62), args);
    }

    private void reportPayResult(Context context, int result, String tranNo) {
        // The arguments are a fixed first entry, then the result code as a decimal string, then
        // the trans number.
        String[] args = new String[]{StringDecoder2.decryptBase64(new byte[]{}, 17), String.valueOf(result), tranNo};
        StatsReporter.reportEvent(context, EncryptedStringDecoder.decryptBase64(new byte[]{}, 31), args);
    }

    /**
     * Only URLs built after this call use the new value; resumePay reopens the stored URL, which
     * keeps the value it was built with.
     */
    public void setSandboxMode(boolean sandbox) {
        this.sandboxMode = sandbox;
    }
}
