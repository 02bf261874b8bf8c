/*
 * Static facade the game calls. initSdk hands the app id and config object to SdkClientManager
 * itself, and every other method forwards its arguments unchanged to the ISdkClient that the
 * manager's getProxyClient returns at that moment. Nothing is stored here, so the facade always
 * reaches whatever client the manager currently exposes. The order of calls, such as init before
 * login, is left to the manager and client.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.client2.SdkClientManager;
import com.vivo.unionsdk.open.shared.ISdkClient;

import java.util.List;

/** The game's entry to the login and pay SDK: every call goes through the client proxy's queue. */
public class VivoUnionSDK {
    /**
     * Private constructor: the class is used only through its static methods.
     */
    private VivoUnionSDK() {
    }

    /**
     * Looked up on each call and never cached in this class.
     */
    private static ISdkClient client() {
        return SdkClientManager.getInstance().getProxyClient();
    }

    /**
     * Unlike every other method here, this goes to the manager rather than the proxy client.
     */
    public static void initSdk(Context context, String appId, VivoConfigInfo configInfo) {
        SdkClientManager.getInstance().initialize(context, appId, configInfo);
    }

    public static void onPrivacyAgreed(Context context) {
        client().onPrivacyAgreed(context);
    }

    public static void login(Activity activity) {
        client().login(activity);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        client().registerAccountCallback(activity, callback);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        client().payV2(activity, payInfo, callback);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        client().exit(activity, callback);
    }

    /**
     * Registers through the client's registerOrderResultEventHandler, the name the client uses for
     * the miss-order handler.
     */
    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        client().registerOrderResultEventHandler(context, handler);
    }

    public static void queryMissOrderResult(String orderNumber) {
        client().queryOrderResult(orderNumber);
    }

    /**
     * The list and the flag pass through as given; any checks belong to the client.
     */
    public static void reportOrderComplete(List<String> orders, boolean isBackKey) {
        client().reportOrderComplete(orders, isBackKey);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        client().getChannelInfo(callback);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        client().getRealNameInfo(activity, callback);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        client().reportRoleInfo(roleInfo);
    }
}
