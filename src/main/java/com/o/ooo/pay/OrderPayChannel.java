/*
 * Runs a payment channel that offers a choice between two other registered channels, pay types 10
 * and 11, in a non-cancelable prompt dialog and reports the user's choice to analytics. pay()
 * first runs showSecondPayDialog and showFirstPayDialog to find out which of those channels are
 * registered and initialised. It shows the dialog only when both are, and hands an order JSON
 * straight to PayNotifier when exactly one is. Button clicks reach reportPayEvent, which places
 * the order through OrderPayFacade, or reach finishPayDialog, which reports and closes with status
 * code 2. Every report reads the temporary order info shared through the OrderPayFacade singleton.
 */
package com.o.ooo.pay;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.game.pay.base.PayBase;
import com.device.DeviceInfo;
import com.milevio.dispatch.AnalyticsDispatcher;
import com.paynotify.PayNotifier;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.config2.LogHelper;
import app.config2.PrefsHelper;
import app.sdk.core.SdkManager;
import app.ui.dialog.OrderPayFacade;
import app.ui.dialog.PayAgent;
import app.ui.dialog.PromptDialog;
import app.ui.dialog.SdkConfig;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel registered with PayAgent that holds no payment logic of its own beyond the dialog; it
 * relies on PayBase for init state, fee info loading and finish callbacks.
 */
public class OrderPayChannel extends PayBase {

    /**
     * 支付属性
     */
    public static final int PAY_ATTRIBUTE   = 2;

    /**
     * 支付方式
     */
    public static final int PAY_TYPE        = 13;

    public static final String FEE_INFO_FILE_NAME = null;

    /**
     * 对话框按钮点击后完成支付
     * @param orderPayChannel 当前支付通道
     * @param sdkConfig 支付参数
     * @param dialog 支付对话框
     */
    public static void handleDialogPay(OrderPayChannel orderPayChannel, SdkConfig sdkConfig, PromptDialog dialog) {
        // Static bridge so listener code can reach the instance method finishPayDialog through an
        // explicit channel reference.
        orderPayChannel.finishPayDialog(sdkConfig, dialog);
    }

    /**
     * 上报支付事件
     * @param sdkConfig 支付参数
     * @param orderPayType 下单方式类型
     */
    public static void reportPay(SdkConfig sdkConfig, int orderPayType) {
        // Called from the button listeners bound in showFirstPayDialog and showSecondPayDialog,
        // with the same pay type the listener wrote into its config, so the two pay-type values in
        // the report match.
        reportPayEvent(sdkConfig, orderPayType);
    }

    /**
     * 下单并上报事件
     * @param config 支付参数
     * @param payType 指定支付渠道
     */
    public static void reportPayEvent(SdkConfig config, int payType) {
        // Order parameters come first from the config getters, each stored under a key produced by
        // a decoder call; extras are copied in afterwards, so an extra whose key matches one of
        // those keys replaces the getter value.
        Map<String, Object> params = new HashMap<String, Object>();
        String title = config.getTitle();
        String key_param_title = EncryptedStringDecoder.decryptBase64(new byte[]{}, 102);
        params.put(key_param_title, title);
        Integer pageIndex = config.getPageIndex();
        String key_param_pageIndex = EncryptedStringDecoder.decryptBase64(new byte[]{}, 89);
        params.put(key_param_pageIndex, pageIndex);
        String appKey = config.getAppKey();
        String key_param_appKey = StringDecoder2.decode(new byte[]{}, 29);
        params.put(key_param_appKey, appKey);
        Integer payType2 = config.getPayType();
        String key_param_payType = EncryptedStringDecoder.decryptBase64(new byte[]{}, 94);
        params.put(key_param_payType, payType2);
        String label = config.getLabel();
        String key_param_label = StringDecoder2.decode(new byte[]{}, 151);
        params.put(key_param_label, label);
        String subtitle = config.getSubtitle();
        String key_param_subtitle = EncryptedStringDecoder.decryptBase64(new byte[]{}, 62);
        params.put(key_param_subtitle, subtitle);
        // A null or empty extras map is skipped and only the getter values are sent.
        Set<String> keySet = null;
        HashMap<String, String> extras = config.getExtras();
        if (extras != null && !extras.isEmpty()) {
            keySet = extras.keySet();

            for (String key : keySet) {
                params.put(key, extras.get(key));
            }
        }
        
        // The order is placed before the temp info is read, so the report below reflects whatever
        // state orderPay leaves in the facade.
        OrderPayFacade.getInstance().orderPay(params);
        // When the facade has no temp info (null or empty), no analytics event is sent, though the
        // order call above has already run.
        HashMap<String, String> tempInfo = OrderPayFacade.getInstance().getOrderTempInfo();
        if (tempInfo != null && !tempInfo.isEmpty()) {
            HashMap<String, Object> report = new HashMap<String, Object>();
            // The report combines device meta and the hashed device id with values copied from the
            // temp info; a key missing from the temp info puts null into the report.
            String deviceMeta = DeviceInfo.getDeviceMeta();
            report.put(StringDecoder2.decode(new byte[]{}, 81), deviceMeta);
            String deviceId = DeviceInfo.getHashedDeviceId();
            report.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 9), deviceId);
            String payAmount = tempInfo.get(StringDecoder2.decode(new byte[]{}, 67));
            report.put(StringDecoder2.decode(new byte[]{}, 15), payAmount);
            String payPoint = tempInfo.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 75));
            report.put(StringDecoder2.decode(new byte[]{}, 72), payPoint);
            String payStage = tempInfo.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 181));
            report.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 204), payStage);
            String payName = tempInfo.get(StringDecoder2.decode(new byte[]{}, 248));
            report.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 119), payName);
            String orderChannel = tempInfo.get(StringDecoder2.decode(new byte[]{}, 235));
            report.put(StringDecoder2.decode(new byte[]{}, 186), orderChannel);
            // The payType argument goes in as a string, for example 11 becomes "11", while
            // config.getPayType() was already placed in the order params.
            String orderModeString = String.valueOf(payType);
            report.put(StringDecoder2.decode(new byte[]{}, 161), orderModeString);
            // One temp info value is parsed into a map and merged into the report; entries from it
            // overwrite any report key of the same name.
            String callbackUrl = tempInfo.get(StringDecoder2.decode(new byte[]{}, 213));
            if (callbackUrl != null && callbackUrl.length() > 0) {
                try {
                    Map<String, Object> additionalInfo = PrefsHelper.parseStringMap(callbackUrl);
                    report.putAll(additionalInfo);
                } catch (Exception e) {
                    // A parse failure is only logged, and the event below is still sent without
                    // the merged entries.
                    String msg = StringDecoder2.decode(new byte[]{}, 82) + e.toString();
                    LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 124), msg);
                }

            }

            // Dispatched with the application context from SdkManager, not an Activity, so it does
            // not depend on the dialog still being shown.
            AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), StringDecoder2.decode(new byte[]{}, 6), report);
        }
    }

    /**
     * 构建订单信息
     * @param config 支付参数
     * @param city 支付类型
     * @return 订单信息
     */
    public final String buildOrderJson(SdkConfig config, int city) {
        // Fields are written in order under decoded keys, and a later put with the same key
        // replaces the earlier value.
        JSONObject order = new JSONObject();

        try {
            String title = config.getTitle();
            order.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 181), title);
            Integer pageIndex = config.getPageIndex();
            order.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 161), pageIndex);
            String appKey = config.getAppKey();
            order.put(StringDecoder2.decode(new byte[]{}, 120), appKey);
            // The city argument is the pay type chosen in pay(), 11 when only the second channel
            // is ready and 10 when only the first is.
            order.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 54), city);
            String deepLink = config.getDeepLink();
            order.put(StringDecoder2.decode(new byte[]{}, 210), deepLink);
            String label = config.getLabel();
            order.put(StringDecoder2.decode(new byte[]{}, 82), label);
            String subtitle = config.getSubtitle();
            order.put(StringDecoder2.decode(new byte[]{}, 120), subtitle);
        } catch (JSONException e) {
            // On a JSONException the fields written so far stay in the object, and the partial
            // JSON is still returned.
            e.printStackTrace();
        }

        return order.toString();
    }

    /**
     * Used by PayAgent to classify this channel.
     */
    @Override
    public int getPayAttribute() {
        return PAY_ATTRIBUTE;
    }

    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    /**
     * Idempotent: once the channel is inited, later calls return true at once, without reloading
     * fee info or notifying again.
     */
    @Override
    public boolean init(Context context) {
        if (isInited()) {
            return true;
        }

        // initFeeInfo comes from PayBase and is expected to load the file named by
        // getFeeInfoFileName().
        boolean inited = initFeeInfo(context);
        if (inited) {
            // PayAgent is notified before this channel's own onInitFinish hook runs.
            PayAgent.getPayAgent().notifyInitFinish(this);
            onInitFinish();
            return true;
        }
        // On failure nothing is notified, and a later call retries the load.
        return false;
    }

    @Override
    public String getFeeInfoFileName() {
        // A fresh decode runs on every call; the FEE_INFO_FILE_NAME constant is not read here.
        return EncryptedStringDecoder.decryptBase64(new byte[]{}, 97);
    }

    @Override
    public void pay(Activity activity, SdkConfig sdkConfig) {
        // Paying before init fails at once with status code -2 through the normal finish callback,
        // and no dialog is created.
        if (!isInited()) {
            sdkConfig.applyStatusCode(-2);
            onPayFinish(sdkConfig);
            return;
        }

        // The dialog must exist before the two bind calls, because each attaches its button
        // listener to it.
        final PromptDialog dialog = createPayDialog(sdkConfig);

        // Each call returns false without touching the dialog when its channel is missing or not
        // inited, so the two results tell which choices are real.
        boolean secondReady = showSecondPayDialog(dialog, sdkConfig);
        boolean firstReady = showFirstPayDialog(dialog, sdkConfig);

        String payInfo = EncryptedStringDecoder.decryptBase64(new byte[]{}, 30) + secondReady + StringDecoder2.decode(new byte[]{}, 186) + firstReady;
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 108), payInfo);

        // Only when both channels are available is there a real choice, so only then is the dialog
        // shown and a show event reported.
        boolean isShow = secondReady && firstReady;
        if (isShow) {
            dialog.show();
            // Same report layout as reportPayEvent, minus the pay-mode entry; it is skipped when
            // the facade holds no temp info.
            HashMap<String, String> tempInfo = OrderPayFacade.getInstance().getOrderTempInfo();
            if (tempInfo != null && !tempInfo.isEmpty()) {
                HashMap<String, Object> report = new HashMap<String, Object>();
                String deviceMeta = DeviceInfo.getDeviceMeta();
                report.put(StringDecoder2.decode(new byte[]{}, 106), deviceMeta);
                String deviceId = DeviceInfo.getHashedDeviceId();
                report.put(StringDecoder2.decode(new byte[]{}, 146), deviceId);
                String payAmount = tempInfo.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 171));
                report.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 44), payAmount);
                String payPoint = tempInfo.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 251));
                report.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 224), payPoint);
                String payStage = tempInfo.get(StringDecoder2.decode(new byte[]{}, 75));
                report.put(StringDecoder2.decode(new byte[]{}, 15), payStage);
                String payName = tempInfo.get(StringDecoder2.decode(new byte[]{}, 47));
                report.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 48), payName);
                String orderChannel = tempInfo.get(StringDecoder2.decode(new byte[]{}, 12));
                report.put(StringDecoder2.decode(new byte[]{}, 65), orderChannel);
                String callbackUrl = tempInfo.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 92));
                if (callbackUrl != null && callbackUrl.length() > 0) {
                    try {
                        Map<String, Object> additionalInfo = PrefsHelper.parseStringMap(callbackUrl);
                        report.putAll(additionalInfo);
                    } catch (Exception e) {
                        String msg = StringDecoder2.decode(new byte[]{}, 38) + e.toString();
                        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 21), msg);
                    }

                }

                AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), StringDecoder2.decode(new byte[]{}, 24), report);
            }
        } else if (secondReady || firstReady) {
            // With exactly one channel ready the dialog is never shown; the order is submitted
            // directly for that channel. If neither is ready, no dialog is shown, nothing is
            // submitted and onPayFinish is not called.
            int orderPayType = secondReady ? 11 : 10;
            String orderJson = buildOrderJson(sdkConfig, orderPayType);
            PayNotifier.submitPayJson(orderJson);
        }
    }

    /**
     * 绑定第一支付方式（类型 10）的按钮点击监听。
     * @param dialog 支付对话框
     * @param sdkConfig 支付参数
     * @return 对应支付通道可用时返回 true
     */
    public final boolean showFirstPayDialog(final PromptDialog dialog, final SdkConfig sdkConfig) {
        // Looks up the type 10 channel through PayAgent each time, so a channel registered or
        // inited later is picked up on the next pay().
        PayBase orderWebChannel = PayAgent.getPayAgent().getChannelByPayType(10);
        if (orderWebChannel == null || !orderWebChannel.isInited()) {
            return false;
        }

        // When the type 10 channel finishes, it closes this dialog; this replaces whatever finish
        // listener that channel had before.
        orderWebChannel.setOnBasePayFinish(new PayBase.PayFinishListener() {
            @Override
            public void onPayFinish(SdkConfig config) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // A second SdkConfig is rebuilt from the map form of the incoming one and marked with
        // channel id 2 and pay type 10, and that is what the click reports.
        HashMap<String, String> configMap = SdkConfig.toMap(sdkConfig);
        final SdkConfig secondConfig = new SdkConfig(configMap);
        secondConfig.setChannelId(2);
        secondConfig.setPayType(10);
        // The positive button carries the type 10 choice; showSecondPayDialog binds the negative
        // button to type 11.
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上报
                reportPay(secondConfig, 10);
            }
        });

        return true;
    }

    /**
     * 绑定第二支付方式（类型 11）的按钮点击监听。
     * @param dialog 支付对话框
     * @param sdkConfig 支付参数
     * @return 对应支付通道可用时返回 true
     */
    public final boolean showSecondPayDialog(final PromptDialog dialog, final SdkConfig sdkConfig) {
        // Mirror of showFirstPayDialog for pay type 11: it binds the negative button and returns
        // whether channel 11 is registered and inited.
        PayBase orderWebChannel = PayAgent.getPayAgent().getChannelByPayType(11);
        if (orderWebChannel == null || !orderWebChannel.isInited()) {
            return false;
        }

        // Once the type 11 channel reports its own finish, this dialog is dismissed.
        orderWebChannel.setOnBasePayFinish(new PayBase.PayFinishListener() {
            @Override
            public void onPayFinish(SdkConfig config) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // The config reported on click carries channel id 2 and pay type 11.
        HashMap<String, String> configMap = SdkConfig.toMap(sdkConfig);
        final SdkConfig secondConfig = new SdkConfig(configMap);
        secondConfig.setChannelId(2);
        secondConfig.setPayType(11);
        // A click reports through reportPay, which places the order via the facade; the dialog
        // stays open until a channel's finish listener dismisses it.
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上报
                reportPay(secondConfig, 11);
            }
        });

        return true;
    }

    /**
     * 创建支付对话框。
     * @param config 支付参数
     * @return 支付对话框，窗口为空时返回 null
     */
    public final PromptDialog createPayDialog(final SdkConfig config) {
        // The page index and app key passed to the dialog constructor are read from the config,
        // and its progress is set from it at the end.
        SdkConfig sdkConfig = config;
        final PromptDialog dialog = new PromptDialog(SdkManager.instance().getContext(), sdkConfig.getPageIndex(), sdkConfig.getAppKey());
        // The dialog cannot be dismissed with Back; it closes only through the button handlers or
        // a channel's finish listener.
        dialog.setCancelable(false);
        String during = StringDecoder2.decode(new byte[]{}, 113);
        dialog.setTitle(during);
        // Without a window no view can be found, so the method returns null before any listener is
        // bound.
        if (dialog.getWindow() == null) {
            return null;
        }

        Resources res = SdkManager.instance().getContext().getResources();
        Window window = dialog.getWindow();
        String dianxin = DeviceInfo.getAppPackageName();
        String assist = EncryptedStringDecoder.decryptBase64(new byte[]{}, 42);
        String key = StringDecoder2.decode(new byte[]{}, 83);
        // Views are found by resource name in the application package; getIdentifier returns 0
        // when no such resource exists, and a view that is not found is handled by the null check
        // below.
        int id = res.getIdentifier(key, assist, dianxin);
        ImageView iv_cancel = (ImageView) window.findViewById(id);
        // The layout decides the branch: if the first named view exists, only it gets a handler;
        // otherwise two other named views are looked up instead.
        if (iv_cancel != null) {
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close report is built as in finishPayDialog, and a failed parse of the
                    // merged map is only logged before the event is still sent.
                    HashMap<String, String> tempInfo = OrderPayFacade.getInstance().getOrderTempInfo();
                    if (tempInfo != null && !tempInfo.isEmpty()) {
                        HashMap<String, Object> report = new HashMap<String, Object>();
                        String deviceMeta = DeviceInfo.getDeviceMeta();
                        report.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 5), deviceMeta);
                        String deviceId = DeviceInfo.getHashedDeviceId();
                        report.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 78), deviceId);
                        String payAmount = tempInfo.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 41));
                        report.put(StringDecoder2.decode(new byte[]{}, 238), payAmount);
                        String payPoint = tempInfo.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 182));
                        report.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 244), payPoint);
                        String payStage = tempInfo.get(StringDecoder2.decode(new byte[]{}, 50));
                        report.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 125), payStage);
                        String payName = tempInfo.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 189));
                        report.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 7), payName);
                        String orderChannel = tempInfo.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 251));
                        report.put(StringDecoder2.decode(new byte[]{}, 90), orderChannel);
                        String tempValue = tempInfo.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 171));
                        report.put(StringDecoder2.decode(new byte[]{}, 162), tempValue);
                        String callbackUrl = tempInfo.get(StringDecoder2.decode(new byte[]{}, 213));
                        if (callbackUrl != null && callbackUrl.length() > 0) {
                            try {
                                Map<String, Object> additionalInfo = PrefsHelper.parseStringMap(callbackUrl);
                                report.putAll(additionalInfo);
                            } catch (Exception e) {
                                String msg = EncryptedStringDecoder.decryptBase64(new byte[]{}, 243) + e.toString();
                                LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 66), msg);
                            }

                        }

                        AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), EncryptedStringDecoder.decryptBase64(new byte[]{}, 48), report);
                    }
                    
                    // The caller's original config, not a rebuilt copy, gets status code 2 and
                    // goes to onPayFinish before the dialog is dismissed.
                    config.applyStatusCode(2);
                    onPayFinish(config);
                    
                    dialog.dismiss();
                }
            });
        } else {
            // Fallback layout: two views are resolved by their own resource names in the
            // application package.
            res = SdkManager.instance().getContext().getResources();
            window = dialog.getWindow();
            dianxin = DeviceInfo.getAppPackageName();
            assist = StringDecoder2.decode(new byte[]{}, 157);
            key = StringDecoder2.decode(new byte[]{}, 199);
            int ok = res.getIdentifier(key, assist, dianxin);
            ImageView iv_ok = (ImageView) window.findViewById(ok);
            window = dialog.getWindow();
            res = SdkManager.instance().getContext().getResources();
            dianxin = DeviceInfo.getAppPackageName();
            assist = StringDecoder2.decode(new byte[]{}, 55);
            key = StringDecoder2.decode(new byte[]{}, 248);
            int cancel = res.getIdentifier(key, assist, dianxin);
            ImageView iv_cancel2 = (ImageView) window.findViewById(cancel);
            String cancelId = StringDecoder2.decode(new byte[]{}, 87);
            during = StringDecoder2.decode(new byte[]{}, 168);
            LogHelper.logInfo(cancelId, during);
            // Both fallback views run the same handler, so either one ends the payment through
            // finishPayDialog with status code 2.
            if (iv_ok != null) {
                iv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleDialogPay(OrderPayChannel.this, config, dialog);
                    }
                });
            }
            if (iv_cancel2 != null) {
                iv_cancel2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleDialogPay(OrderPayChannel.this, config, dialog);
                    }
                });
            }
        }
        // Progress is applied only on the path where the dialog has a window.
        dialog.setProgress(sdkConfig.getProgress());
        return dialog;
    }

    /**
     * 支付完成处理
     * @param sdkConfig 配置
     * @param dialog 支付对话框
     */
    public final void finishPayDialog(SdkConfig sdkConfig, PromptDialog dialog) {

        // Shared end path for the fallback buttons: it logs, reports the current temp info if
        // there is any, finishes with status code 2 and closes the dialog.
        String payFinishLog = StringDecoder2.decode(new byte[]{}, 241);
        String logAction = StringDecoder2.decode(new byte[]{}, 103);
        LogHelper.logInfo(payFinishLog, logAction);

        // The report is skipped when the facade holds no temp info, but the payment still finishes
        // below.
        HashMap<String, String> tempInfo = OrderPayFacade.getInstance().getOrderTempInfo();
        if (tempInfo != null && !tempInfo.isEmpty()) {
            HashMap<String, Object> report = new HashMap<String, Object>();
            String deviceMeta = DeviceInfo.getDeviceMeta();
            report.put(StringDecoder2.decode(new byte[]{}, 175), deviceMeta);
            String deviceId = DeviceInfo.getHashedDeviceId();
            report.put(StringDecoder2.decode(new byte[]{}, 210), deviceId);
            String payAmount = tempInfo.get(StringDecoder2.decode(new byte[]{}, 177));
            report.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 170), payAmount);
            String payPoint = tempInfo.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 218));
            report.put(StringDecoder2.decode(new byte[]{}, 16), payPoint);
            String payStage = tempInfo.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 249));
            report.put(StringDecoder2.decode(new byte[]{}, 143), payStage);
            String payName = tempInfo.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 21));
            report.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 45), payName);
            String orderChannel = tempInfo.get(StringDecoder2.decode(new byte[]{}, 252));
            report.put(StringDecoder2.decode(new byte[]{}, 51), orderChannel);
            String tempValue = tempInfo.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 105));
            report.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 154), tempValue);
            String callbackUrl = tempInfo.get(StringDecoder2.decode(new byte[]{}, 107));
            if (callbackUrl != null && callbackUrl.length() > 0) {
                try {
                    Map<String, Object> additionalInfo = PrefsHelper.parseStringMap(callbackUrl);
                    report.putAll(additionalInfo);
                } catch (Exception e) {
                    String msg = StringDecoder2.decode(new byte[]{}, 154) + e.toString();
                    LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 216), msg);
                }

            }

            AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), StringDecoder2.decode(new byte[]{}, 2), report);
        }

        // The status must be set before onPayFinish, since the finish callback receives this same
        // config.
        sdkConfig.applyStatusCode(2);
        onPayFinish(sdkConfig);
        // The dialog must not be null; it is dismissed only after the finish callback has run.
        dialog.dismiss();

    }
}
