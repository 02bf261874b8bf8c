/*
 * Implements the SDK client entry points on top of BaseSdkClient, passing account work to
 * AccountManager, payments to PayManager and missed-order handling to a MissOrderManager. initSdk
 * must run first. It stores the context and app id that later calls read, and it records initTime
 * for the exit report. In a non-main process it returns early and leaves those fields unset.
 * Community info, recharge, secretary and vibrate status answer at once with fixed results.
 * Real-name lookup builds request params, loads them through DataLoader and maps the parsed status
 * and code to the caller's callback, while order queries and reports are posted to the UI thread.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.ResourceLookup;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.payment.PayManager;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.request.DataLoadCallback;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResult;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONObject;

public class UnionSdkImpl extends BaseSdkClient {
    /**
     * Set by initSdk and passed along with each order list request and each order report.
     */
    private String appId;
    /**
     * Set only by initSdk in the main process; registerOrderResultEventHandler throws while it is
     * null, and jumpTo, queryOrderResult and exit read it.
     */
    private Context context;
    /**
     * Wall-clock milliseconds taken in initSdk; exit subtracts it from the current time to report
     * session length, and it stays 0 if initSdk returned early.
     */
    private long initTime;
    /**
     * Created by registerOrderResultEventHandler; while it is null, queryOrderResult throws and
     * reportOrderComplete returns without doing anything.
     */
    private MissOrderManager orderHandler;

    /**
     * Parsed reply of the real-name request; status and code are read from two JSON fields by the
     * parser in getRealNameInfo.
     */
    public static class RealNameResult extends DataResult {
        public int code;
        public int status;

        private RealNameResult() {
        }

        // Valid only when the request status is 200 and a real code was returned
        public boolean isSuccess() {
            // For example, status 200 with code 1 succeeds, while status 200 with code -1, or any
            // other status, fails.
            return status == 200 && code != -1;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    @Override
    public void initSdk(Context context, String appId, Map<String, String> config, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        // The super call runs first because it sets mNotMainProcess and mConfigInfo, both of which
        // are read below.
        super.initSdk(context, appId, config, sdkInitCallback, initCallback);
        // When this branch returns, context stays null, so a later registerOrderResultEventHandler
        // throws.
        if (mNotMainProcess) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 252), EncryptedStringDecoder.decryptBase64(new byte[]{}, 73));
            return;
        }

        AccountManager.getInstance().init(context, mConfigInfo);
        this.context = context;
        this.appId = appId;
        PluginRegistry.getInstance().init(this.context);

        // The same timestamp goes into the init report below and into the session length computed
        // by exit.
        this.initTime = System.currentTimeMillis();
        HashMap<String, String> muser = new HashMap<>();
        muser.put(StringDecoder2.decode(new byte[]{}, 190), String.valueOf(initTime));
        muser.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 8), EncryptedStringDecoder.decryptBase64(new byte[]{}, 54));
        muser.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 160), EncryptedStringDecoder.decryptBase64(new byte[]{}, 59));
        StatsReporter.reportMap(muser, this.context, 1, this.context.getPackageName(), null);
    }

    @Override
    public PluginParams getUserInfo(String openId) {
        // openId is ignored; this returns whatever account info AccountManager currently holds.
        return AccountManager.getInstance().getAccountInfo();
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        AccountManager.getInstance().registerCallback(activity, vivoAccountCallback);
    }

    @Override
    public void login(Activity activity) {
        // Login runs off the calling thread in a LoginWorker bound to this client and the
        // activity.
        ThreadUtils.runOnWorkerThread(new LoginWorker(this, activity));
    }

    /**
     * Does nothing, and the callback is never invoked, so a caller waiting on it gets no reply.
     */
    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, final FillRealNameCallback fillRealNameCallback) {
    }

    @Override
    public void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback vivoRealNameInfoCallback) {
        HashMap<String, String> params = new HashMap<>();
        // Target and user name come from the stored cookie order info, and the general account
        // params are appended before the request is sent.
        PluginParams accountParams = CookieHelper.parseOrderInfo(ResourceLookup.ORDER_INFO_KEY);
        params.put(StringDecoder2.decode(new byte[]{}, 169), accountParams.getTarget());
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 35), accountParams.getUserName());
        UrlHelpers.appendAccountGeneralParams(activity, params);

        DataLoadCallback dataLoadCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(DataResult result) {
                // The cast holds because the paired parser below always returns a RealNameResult.
                RealNameResult realNameResult = (RealNameResult) result;
                int verifyStatus = realNameResult.getCode();
                // On success the code is passed on as the verify status; a parsed reply that fails
                // isSuccess takes the same failure callback as a load error.
                if (realNameResult.isSuccess()) {
                    vivoRealNameInfoCallback.onGetRealNameInfoSucc(true, verifyStatus);
                } else {
                    vivoRealNameInfoCallback.onGetRealNameInfoFailed();
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                vivoRealNameInfoCallback.onGetRealNameInfoFailed();
            }
        };
        DataParser dataParser = new DataParser() {
            @Override
            public boolean ignorResultCodeCheck() {
                return true;
            }

            @Override
            public DataResult parseData(JSONObject json) {
                RealNameResult result = new RealNameResult();
                result.setStatus(JsonParser.getInt(json, EncryptedStringDecoder.decryptBase64(new byte[]{}, 107)));
                result.setCode(JsonParser.getInt(json, StringDecoder2.decode(new byte[]{}, 84)));
                return result;
            }
        };
        // The result reaches the caller only through vivoRealNameInfoCallback, from one of the two
        // loader callbacks above.
        DataLoader.load(EncryptedStringDecoder.decryptBase64(new byte[]{}, 6), params, dataLoadCallback, dataParser);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        // Always reports no community info, with empty strings.
        callback.onCommunityResult(false, "", "");
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // jumpType is ignored and only a short toast is shown; the stored context must have been
        // set by initSdk.
        Toast.makeText(context, EncryptedStringDecoder.decryptBase64(new byte[]{}, 131), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback vivoPayCallback, int paytime) {
        // paytime is passed only on this path, through startPayWithType, while payV2 uses startPay
        // without it.
        PayManager.getInstance().startPayWithType(activity, payInfo, vivoPayCallback, paytime);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback vivoPayCallback) {
        PayManager.getInstance().startPay(activity, payInfo, vivoPayCallback);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        // A context stored by initSdk is required, or this throws; in a non-main process it
        // returns without creating the manager, so queryOrderResult would later throw.
        if (this.context != null) {
            if (mNotMainProcess) {
                return;
            }
            this.orderHandler = new MissOrderManager(this.context, handler);
            // Registering the handler also switches PayManager into sandbox mode.
            PayManager.getInstance().setSandboxMode(true);
            return;
        }
        throw new RuntimeException(EncryptedStringDecoder.decryptBase64(new byte[]{}, 216));
    }

    @Override
    public void queryOrderResult(String cpOrderNumber) {
        // registerOrderResultEventHandler must have run successfully before this call.
        if (this.orderHandler == null) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 186));
        }
        final String vOrderNO = cpOrderNumber;
        // The request is posted to the UI thread, and the stats event below is sent at once
        // without waiting for it.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                UnionSdkImpl.this.orderHandler.requestOrderList(vOrderNO, appId);
            }
        });
        StatsReporter.reportEvent(this.context, EncryptedStringDecoder.decryptBase64(new byte[]{}, 25));
    }

    @Override
    public void reportOrderComplete(final List<String> orderNumberVos, boolean tradeResult) {
        // Without a registered handler the report is dropped silently.
        if (this.orderHandler == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                UnionSdkImpl.this.orderHandler.reportOrderIds(orderNumberVos, appId);
            }
        });
        // Joins the ids with a separator and adds none after the last one, so ["a","b","c"]
        // becomes a, separator, b, separator, c.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < orderNumberVos.size(); i++) {
            stringBuilder.append(orderNumberVos.get(i));
            if (i < orderNumberVos.size() - 1) {
                stringBuilder.append(StringDecoder2.decode(new byte[]{}, 102));
            }
        }
        // This check runs on the calling thread and may happen before the posted report has run.
        boolean orderIsInserted = this.orderHandler.containsOrderId(orderNumberVos);
        // An empty list, or ids that are all empty strings, give an empty join and no event is
        // sent.
        if (!TextUtils.isEmpty(stringBuilder.toString())) {
            // The middle argument picks one of two fixed labels depending on containsOrderId.
            StatsReporter.reportEvent(this.context, StringDecoder2.decode(new byte[]{}, 196), orderIsInserted ? StringDecoder2.decode(new byte[]{}, 237) : StringDecoder2.decode(new byte[]{}, 117), stringBuilder.toString());
        }
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback payCallback) {
        // Answers at once with code -11 and null data, without starting any payment.
        payCallback.onVivoPayResult(-11, null);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        // A null handler throws; any other handler is told the feature is off, with code 4.
        if (handler == null) {
            throw new RuntimeException(EncryptedStringDecoder.decryptBase64(new byte[]{}, 195));
        }
        handler.onSecretaryEnable(false, 4);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback vibrateStatusCallback) {
        // Always reports status 3 without querying anything.
        vibrateStatusCallback.onReceivedVibrateStatus(3);
    }

    @Override
    public void exit(Activity activity, final VivoExitCallback exitCallback) {
        // A null activity or a null callback returns silently, with no dialog and no callback.
        if (null == activity) {
            return;
        }
        if (null == exitCallback) {
            return;
        }
        // The dialog has a title, a negative button and a positive button, and it cannot be
        // dismissed in any other way, so the user must pick a button.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(EncryptedStringDecoder.decryptBase64(new byte[]{}, 111));
        DialogInterface.OnClickListener cancleListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before the caller is told the exit was cancelled.
                dialog.cancel();
                exitCallback.onExitCancel();
            }
        };
        AlertDialog dialog = builder.setNegativeButton(EncryptedStringDecoder.decryptBase64(new byte[]{}, 124), cancleListener).setPositiveButton(EncryptedStringDecoder.decryptBase64(new byte[]{}, 36), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                exitCallback.onExitConfirm();
                // Pay config is cleared only on confirm, before the exit report is sent.
                PayManager.getInstance().clearPayConfig();
                // Report how long the session lasted since initSdk
                long interval = System.currentTimeMillis() - UnionSdkImpl.this.initTime;
                // If initTime is 1000 and the clock reads 61000, the interval is 60000; the
                // timestamp entry reads the clock again, so it can be slightly later than the
                // moment used for the interval.
                HashMap<String, String> map = new HashMap<>();
                map.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 197), String.valueOf(System.currentTimeMillis()));
                map.put(StringDecoder2.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 120));
                map.put(StringDecoder2.decode(new byte[]{}, 165), String.valueOf(interval));
                StatsReporter.reportMap(map, UnionSdkImpl.this.context, 1, UnionSdkImpl.this.context.getPackageName(), null);
            }
        }).setCancelable(false).create();
        // setCancelable(false) only blocks the back key, so this line also stops taps outside the
        // dialog from closing it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
