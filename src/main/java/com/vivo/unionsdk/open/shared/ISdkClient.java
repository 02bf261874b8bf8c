/*
 * Contract of the SDK client that VivoUnionSDK and SdkCall reach through SdkClientManager's proxy.
 * Besides the calls a game makes (login, the pay variants, order reporting, real-name, role,
 * channel, community and vibration), it carries lifecycle hooks: initSdk with its two callbacks,
 * reset, onCrash and getVersion. doCall is the generic entry that takes a named SdkCall, so new
 * commands can go through it without a new method here.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/** The client that the SDK facade calls through SdkClientManager's proxy. */
public interface ISdkClient {
    /**
     * Config arrives as a string map, and the two callbacks are separate objects of different
     * types.
     */
    void initSdk(Context context, String appId, Map<String, String> config, SdkInitCallback callback, InitCallback initCallback);

    String getVersion();

    void reset();

    void onCrash(Throwable cause);

    void onPrivacyAgreed(Context context);

    /**
     * Entry for SdkCall.call(); the client reads the name, context and callback off the call
     * object, and the context and callback may be null.
     */
    void doCall(SdkCall call);

    void doAuthentication(AuthenticCallback callback, Activity activity, String gameId);

    void login(Activity activity);

    void exit(Activity activity, VivoExitCallback callback);

    PluginParams getUserInfo(String id);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void registerLoginInfo(Activity activity, String ssoId, String nick, String openId, String token);

    void payForGame(Activity activity, VivoPayInfo info, VivoPayCallback callback);

    void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback);

    void payWithhold(Activity activity, VivoPayInfo info, VivoPayCallback callback);

    /**
     * The only pay method that takes an explicit pay type.
     */
    void payNowV2(Activity activity, VivoPayInfo info, VivoPayCallback callback, int payType);

    void paySign(Activity activity, SignPayInfo info, SignPayResultCallback callback);

    /**
     * The recharge info carries only a transaction number, which VivoRechargeInfo.toMapParams
     * exposes under transNo.
     */
    void recharge(Activity activity, VivoRechargeInfo info, VivoPayCallback callback);

    void reportOrderComplete(List<String> orders, boolean isBackKey);

    /**
     * Reached from VivoUnionSDK.queryMissOrderResult with the order number as given.
     */
    void queryOrderResult(String orderNumber);

    /**
     * Reached from VivoUnionSDK.registerMissOrderEventHandler.
     */
    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void getChannelInfo(ChannelInfoCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void jumpTo(VivoConstants.JumpType type);

    void jumpGameCenter(Activity activity);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void showCoolLight(int level);

    void cancelVibrate();

    void gameVibrate(int effect);

    void queryVibrateStatus(VibrateStatusCallback callback);

    void sendCommand(Context context, String packageName, String cmd, VivoCallback callback);
}
