/*
 * Concrete client that fills in the empty hooks of BaseSdkClient by sending calls to the
 * UnionSdkController singleton. initSdk runs the base setup first and starts the controller only
 * if the base code did not flag a secondary process. registerOrderResultEventHandler checks the
 * same flag. getUserInfo is different: it reads from PluginRegistry. fillRealNameInfo stays empty.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.account.UnionSdkController;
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
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

import app.core.text.StringDecoder2;

public class GameSdkClient extends BaseSdkClient {

    @Override
    public void showCoolLight(int type) {
        UnionSdkController.getInstance().showCoolLight(type);
    }

    @Override
    public void cancelVibrate() {
        UnionSdkController.getInstance().cancelVibrate();
    }

    @Override
    public void gameVibrate(int type) {
        UnionSdkController.getInstance().playVibrate(type);
    }

    @Override
    public void sendCommand(Context ctx, String packageName, String cmd, VivoCallback callback) {
        UnionSdkController.getInstance()
                .callVivoUnion(ctx, packageName, cmd, callback);
    }

    @Override
    public void initSdk(Context ctx, String gameId, Map<String, String> configMap, SdkInitCallback cb, InitCallback initCallback) {
        // The base call sets mNotMainProcess and fills mConfigInfo, and both are used below. If
        // the base check throws, the controller is never started.
        super.initSdk(ctx, gameId, configMap, cb, initCallback);
        if (mNotMainProcess) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 205));
            return;
        }

        // The controller gets the same mConfigInfo, already parsed and with any unset app type
        // replaced by 1.
        UnionSdkController.getInstance().init(ctx, gameId, false, mConfigInfo);
    }

    /**
     * This does nothing, so the callback is never called.
     */
    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        UnionSdkController.getInstance()
                .requestRealNameInfo(activity, callback);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        UnionSdkController.getInstance()
                .requestCommunity(callback);
    }

    @Override
    public void login(Activity activity) {
        UnionSdkController.getInstance().startLogin(activity);
    }

    @Override
    public void exit(Activity activity, VivoExitCallback callback) {
        UnionSdkController.getInstance()
                .requestExit(activity, callback);
    }

    @Override
    public void payForGame(final Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        UnionSdkController.getInstance()
                .pay(activity, payInfo, callback);
    }

    /**
     * payV2 goes to the controller's payOrder, while payForGame above goes to pay.
     */
    @Override
    public void payV2(final Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        UnionSdkController.getInstance()
                .payOrder(activity, payInfo, callback);
    }

    /**
     * orderType is passed through unchanged to payWithCode.
     */
    @Override
    public void payNowV2(final Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int orderType) {
        UnionSdkController.getInstance()
                .payWithCode(activity, payInfo, callback, orderType);
    }

    @Override
    public void paySign(final Activity activity, SignPayInfo signInfo, SignPayResultCallback callback) {
        UnionSdkController.getInstance()
                .signPay(activity, signInfo, callback);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        UnionSdkController.getInstance()
                .payWithHold(activity, info, callback);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback) {
        UnionSdkController.getInstance()
                .recharge(activity, rechargeInfo, callback);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        UnionSdkController.getInstance()
                .reportRoleInfo(roleInfo);
    }

    @Override
    public PluginParams getUserInfo(String uuid) {
        // The uuid argument is used as the package name for the registry lookup. The plugin params
        // found there are returned as the user info.
        return PluginRegistry.getInstance()
                .findPluginByPackage(uuid);
    }

    @Override
    public void registerLoginInfo(Activity activity, String ssoId, String vivoNick, String openId, String token) {
        // This replaces the base version without calling super, so the StateManager steps from 2
        // to 4 do not happen through this client.
        UnionSdkController.getInstance()
                .registerLogin(activity, ssoId, vivoNick, openId, token);
    }

    @Override
    public void reset() {
        // Releases the controller's context, since the base reset does nothing.
        UnionSdkController.getInstance().releaseContext();
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        UnionSdkController.getInstance()
                .registerAccountCallback(activity, callback);
    }

    @Override
    public void reportOrderComplete(List<String> orderList, boolean isBackKey) {
        // Only the order list is sent on to the controller.
        UnionSdkController.getInstance()
                .reportMissOrders(orderList);
    }

    @Override
    public void queryOrderResult(String orderNumber) {
        UnionSdkController.getInstance()
                .queryMissOrders(orderNumber);
    }

    @Override
    public void registerOrderResultEventHandler(Context ctx, MissOrderEventHandler eventHandler) {
        // In a secondary process the controller was never started by initSdk, so the handler is
        // not registered.
        if (mNotMainProcess) {
            return;
        }
        UnionSdkController.getInstance()
                .registerMissOrderHandler(ctx, eventHandler);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType type) {
        // The jump type is passed straight to the controller, which decides where to go.
        UnionSdkController.getInstance().jump(type);
    }

    @Override
    public void registerSecretaryHandler(Context ctx, SecretaryHandler handler) {
        UnionSdkController.getInstance()
                .registerSecretary(ctx, handler);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        UnionSdkController.getInstance()
                .queryVibrateStatus(callback);
    }
}
