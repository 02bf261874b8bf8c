/*
 * Turns one result from the game-service app into a call on the UnionSdkController singleton, with
 * the command id given to the constructor choosing the call. doExec reads each value by key
 * through getParam and parses numbers and flags through intParam and boolParam, which hand -1 and
 * false to the Helpers parsers as defaults. The login case does one thing besides calling the
 * controller: it first registers the account with PluginRegistry under the host app's package
 * name. Each of the 23 declared ids has its own case, and any other id does nothing.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;


/** Hands the game-service app's results to {@link UnionSdkController}, one command id each. */
public class ResultCallback extends Callback {
    /**
     * Command ids run consecutively from 50101 to 50123, and each one selects one case in doExec.
     */
    public static final int LOGIN = 50101;
    public static final int LOGOUT = 50102;
    public static final int PAY_RESULT = 50103;
    public static final int EXIT = 50104;
    public static final int EXIT_CANCEL = 50105;
    public static final int MISS_ORDER = 50106;
    public static final int REAL_NAME_INFO = 50107;
    public static final int SIGN_PAY_RESULT = 50108;
    public static final int VIBRATE_STATUS = 50109;
    public static final int SECRETARY_ENABLE = 50110;
    public static final int COMMUNITY = 50111;
    public static final int CALLBACK_RESULT = 50112;
    public static final int FILL_REAL_NAME = 50113;
    public static final int MESSAGE_COUNT = 50114;
    public static final int SCREEN_SIZE = 50115;
    public static final int ASSIST_STATE = 50116;
    public static final int FLOW_STATE = 50117;
    public static final int RECONNECT = 50118;
    public static final int REQUEST_LOGOUT = 50119;
    public static final int SHOW_ASSIST = 50120;
    public static final int SHOW_ASSIST_ALT = 50121;
    public static final int STUB = 50122;
    public static final int LOGIN_FAILED = 50123;
    /**
     * Holds each of the 23 ids declared above, in the same order, so an id added above is absent
     * here until it is listed too.
     */
    static final int[] ALL = {LOGIN, LOGOUT, PAY_RESULT, EXIT, EXIT_CANCEL, MISS_ORDER, REAL_NAME_INFO, SIGN_PAY_RESULT,
            VIBRATE_STATUS, SECRETARY_ENABLE, COMMUNITY, CALLBACK_RESULT, FILL_REAL_NAME, MESSAGE_COUNT, SCREEN_SIZE,
            ASSIST_STATE, FLOW_STATE, RECONNECT, REQUEST_LOGOUT, SHOW_ASSIST, SHOW_ASSIST_ALT, STUB, LOGIN_FAILED};

    /**
     * The id goes to Callback, and doExec reads it back through getCommandId to pick its case.
     */
    public ResultCallback(int commandId) {
        super(commandId);
    }

    /**
     * Dispatches on the id, and each case reads only the parameter keys it names.
     */
    @Override
    public void doExec(Context context, boolean isLogin) {
        UnionSdkController controller = UnionSdkController.getInstance();
        switch (getCommandId()) {
            case LOGIN:
                // Builds the account from the login result, with openId stored in the extra field,
                // and registers it before onLogin is called.
                PluginParams params = new PluginParams();
                params.setAccountId(getParam("accountId"));
                params.setUserName(getParam("userName"));
                params.setToken(getParam("token"));
                params.setExtra(getParam("openId"));
                PluginRegistry.getInstance().registerPlugin(context.getPackageName(), params, null);
                controller.onLogin(params, boolParam("restored"), getParam("from"));
                break;
            case LOGIN_FAILED:
                // A failed login passes on only the from value.
                controller.handleLoginFailure(getParam("from"));
                break;
            case LOGOUT:
                controller.onLogout(intParam("code"));
                break;
            case PAY_RESULT:
                // Only three order fields are filled, so resultCode stays at 0 and the result code
                // travels separately as a string.
                OrderResultInfo info = new OrderResultInfo.Builder().transNo(getParam("transNo"))
                        .cpOrderNumber(getParam("cpOrderNumber")).productPrice(getParam("productPrice")).build();
                controller.onPayResultCode(info, getParam("code"), boolParam("byCpOrder"));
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
                // A missing age reaches the controller as the -1 default, and a missing realName
                // flag arrives as false.
                controller.onRealNameInfo(boolParam("realName"), intParam("age"));
                break;
            case SIGN_PAY_RESULT:
                controller.onSignPayResult(getParam("code"), getParam("msg"), getParam("cpAgreementNo"));
                break;
            case VIBRATE_STATUS:
                controller.onVibrateStatus(intParam("status"));
                break;
            case SECRETARY_ENABLE:
                controller.onSecretaryEnable(boolParam("enable"), intParam("reason"));
                break;
            case COMMUNITY:
                controller.onCommunityResult(boolParam("success"), getParam("data"), getParam("extra"));
                break;
            case CALLBACK_RESULT:
                controller.onCallbackResult(getParam("cmd"), getParam("code"), getParam("data"));
                break;
            case FILL_REAL_NAME:
                controller.onFillRealNameResult(getParam("code"), getParam("realName"));
                break;
            case MESSAGE_COUNT:
                controller.notifyMessageCount(intParam("count"));
                break;
            case SCREEN_SIZE:
                // Both sizes go through intParam, so an absent width arrives as the -1 default
                // handed to stringToInt.
                controller.setScreenSize(intParam("width"), intParam("height"));
                break;
            case ASSIST_STATE:
                controller.setAssistState(intParam("state"), boolParam("shown"));
                break;
            case FLOW_STATE:
                controller.setSecretaryState(boolParam("success"), boolParam("logout"), intParam("where"));
                break;
            // This case and the three after it read no parameters and only trigger the controller.
            case RECONNECT:
                controller.reconnect();
                break;
            case REQUEST_LOGOUT:
                controller.logout();
                break;
            case SHOW_ASSIST:
                controller.showAssistEntry();
                break;
            case SHOW_ASSIST_ALT:
                controller.showAssistAlt();
                break;
            case STUB:
                controller.onStub(getParam("data"));
                break;
            // Ids outside the 23 constants land here and do nothing.
            default:
                break;
        }
    }

    /**
     * Parses the named parameter as an int, handing -1 to Helpers.stringToInt as the default.
     */
    private int intParam(String key) {
        return Helpers.stringToInt(getParam(key), -1);
    }

    /**
     * Parses the named parameter as a boolean, handing false to Helpers.stringToBoolean as the
     * default.
     */
    private boolean boolParam(String key) {
        return Helpers.stringToBoolean(getParam(key), false);
    }
}
