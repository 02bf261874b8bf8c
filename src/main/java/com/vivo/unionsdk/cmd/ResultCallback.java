package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;


/** Hands the game-service app's results to {@link UnionSdkController}, one command id each. */
public class ResultCallback extends Callback {
    public static final int LOGIN = 50101;
    public static final int LOGOUT = 50102;
    public static final int PAY_RESULT = 50103;
    public static final int EXIT = 50104;
    public static final int EXIT_CANCEL = 50105;
    public static final int MISS_ORDER = 50106;
    public static final int REAL_NAME_INFO = 50107;

    public ResultCallback(int commandId) {
        super(commandId);
    }

    @Override
    public void doExec(Context context, boolean isLogin) {
        UnionSdkController controller = UnionSdkController.getInstance();
        switch (getCommandId()) {
            case LOGIN:
                PluginParams params = new PluginParams();
                params.setAccountId(getParam("accountId"));
                params.setUserName(getParam("userName"));
                params.setToken(getParam("token"));
                controller.onLogin(params, Helpers.stringToBoolean(getParam("restored"), false), getParam("from"));
                break;
            case LOGOUT:
                controller.onLogout(Helpers.stringToInt(getParam("code"), -1));
                break;
            case PAY_RESULT:
                OrderResultInfo info = new OrderResultInfo.Builder().transNo(getParam("transNo"))
                        .cpOrderNumber(getParam("cpOrderNumber")).productPrice(getParam("productPrice")).build();
                controller.onPayResultCode(info, getParam("code"), Helpers.stringToBoolean(getParam("byCpOrder"), false));
                break;
            case EXIT:
                controller.exit(getParam("from"));
                break;
            case EXIT_CANCEL:
                controller.onExitCancel(getParam("from"));
                break;
            case MISS_ORDER:
                controller.handleMissOrder(getParam("orders"));
                break;
            case REAL_NAME_INFO:
                controller.onRealNameInfo(Helpers.stringToBoolean(getParam("realName"), false), Helpers.stringToInt(getParam("age"), -1));
                break;
            default:
                break;
        }
    }
}
