package com.paynotify;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.core.SdkManager;
import app.ui.dialog.CarrierDetector;
import app.ui.dialog.PayAgent;
import app.ui.dialog.SdkConfig;

/**
 * Hands the game's orders to {@link PayAgent} and holds the game's result and trade-id listeners.
 */
public class PayNotifier {
    public static PayAgent.PayAgentListener payResultListener;
    public static PayAgent.PayCallback tradeCallback;

    public static int queryDefaultPayType() {
        return PayAgent.getPayAgent().getDefaultPayType();
    }

    /** No app market is configured for this build. */
    public static int queryMarketType() {
        return 0;
    }

    /** The SIM's carrier (1/2/3, 0 unknown). */
    public static int queryPayOperator() {
        try {
            return CarrierDetector.detectCarrier(SdkManager.instance().getContext());
        } catch (RuntimeException e) {
            return 0; // no telephony service under the name CarrierDetector asks for
        }
    }

    public static void startOrderPay(String title, int pageIndex, int payType, String label, String subtitle) {
        SdkConfig config = new SdkConfig();
        config.setTitle(title);
        config.setPageIndex(pageIndex);
        config.setPayType(payType);
        config.setLabel(label);
        config.setSubtitle(subtitle);
        PayAgent.getPayAgent().requestPay(config);
    }

    /** An order as a JSON object of the order fields (see {@link SdkConfig#SdkConfig(HashMap)}). */
    public static void submitPayJson(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            SdkConfig rejected = new SdkConfig();
            rejected.applyStatusCode(-1);
            PayAgent.getPayAgent().notifyPayComplete(rejected);
            return;
        }
        PayAgent.getPayAgent().requestPay(new SdkConfig(map));
    }

    public static void setPayResultListener(PayAgent.PayAgentListener listener) {
        payResultListener = listener;
    }

    public static void setTradeCallback(PayAgent.PayCallback callback) {
        tradeCallback = callback;
    }
}
