/*
 * Tracks one login or payment flow at a time and decides, from the version code of a companion
 * app, whether to go on, hand off to that app through a jump command, or open an upgrade page.
 * checkLogin, startPay and checkPayAndJump each clear earlier state first. They then record the
 * flow kind in flowType, along with the activity, order and callback it needs, and compare version
 * thresholds. resumeFlow later restarts the recorded flow through UnionSdkController, and failFlow
 * reports its failure; both finish by clearing the stored state. onStateChanged and onResume drive
 * these from outside, and a success arms pendingResume so the next onResume replays the flow.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.AccountSession;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.login.RemoteServiceClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.core.text.EncryptedStringDecoder;
import app.core.text.SecondaryStringDecoder;

public class FlowHelper {
    /**
     * Version code at which login and pay stop returning true early and send jump command 25
     * instead.
     */
    private static final int VERSION_RELEASE = 600;

    /**
     * Sent as a parameter value to the upgrade page by both jumpOrFinish and checkPayAndJump.
     */
    private static final int CHECK_SCHEME_NOTSUPPORT = 26;

    private final Context context;
    /**
     * -1 means no flow, 0 login, 1 pay from startPay, 2 pay from checkPayAndJump; resumeFlow and
     * failFlow switch on it.
     */
    private int flowType = -1;
    private boolean payInProgress = false;
    /**
     * Only read by the flowType 2 branch of resumeFlow, so it is stored only by checkPayAndJump.
     */
    private int payMode = -1;

    private VivoPayInfo payInfo;
    private VivoPayCallback payCallback;
    private boolean loginInProgress = false;
    private Activity activity;
    /**
     * Set by a successful onStateChanged and consumed by the next onResume.
     */
    private boolean pendingResume = false;

    /**
     * Clears the per-flow data but keeps loginInProgress, payInProgress and pendingResume; the two
     * progress flags are cleared here only when the looked-up version code is zero or negative.
     */
    private void resetState() {
        flowType = -1;
        payInfo = null;
        payCallback = null;
        activity = null;
        payMode = -1;

        if (Helpers.getAppVersionCode(context, SecondaryStringDecoder.decode(new byte[]{}, 167)) <= 0) {
            reset();
        }
    }


    public FlowHelper(Context context) {
        // The application context is kept so the helper can outlive any activity passed to it; it
        // is used for version lookups, config-free toasts and the host package name.
        this.context = context.getApplicationContext();
    }

    public void reset() {
        loginInProgress = false;
        payInProgress = false;
    }

    /**
     * 检查版本,并决定如何跳转
     */
    public boolean checkLogin(Activity activity, int type) {
        LOG.i(SecondaryStringDecoder.decode(new byte[]{}, 155),
                SecondaryStringDecoder.decode(new byte[]{}, 219) + type
                        + SecondaryStringDecoder.decode(new byte[]{}, 80) + activity);

        resetState();
        // A new login cancels any resume armed by an earlier success.
        pendingResume = false;

        //1.防止重复调用
        if (loginInProgress || isLegacyVivoApp()) {
            return true;
        }
        // Set before the version checks, so a second call returns true until reset or failFlow
        // clears it, even if this call took the old-flow path.
        loginInProgress = true;
        flowType = 0;
        this.activity = activity;

        final int appVersionCode = Helpers.getAppVersionCode(context, SecondaryStringDecoder.decode(new byte[]{}, 244));
        // The TLS threshold stays -1 when the config value is empty or not a number, so the last
        // clause below can then never be true for a non-negative code.
        final String versiontls = com.vivo.unionsdk.l.SyncManager.getInstance().getConfigValue(
                EncryptedStringDecoder.decode(new byte[]{}, 150), "");
        final boolean existTLS12 = Boolean.parseBoolean(com.vivo.unionsdk.l.SyncManager.getInstance()
                .getConfigValue(EncryptedStringDecoder.decode(new byte[]{}, 75), ""));
        int versionmintls = -1;
        if (!TextUtils.isEmpty(versiontls)) {
            try {
                versionmintls = Integer.parseInt(versiontls);
            } catch (Exception e) {
                LOG.e(EncryptedStringDecoder.decode(new byte[]{}, 9), SecondaryStringDecoder.decode(new byte[]{}, 103), e);
            }
        }

        // Example: on a non-vivo device with code 700, config threshold "800" and the TLS flag
        // "true", the last clause holds and the upgrade page opens. With type 2 and code 500, the
        // third clause holds.
        if (appVersionCode < 0 ||
                (type == 0 && appVersionCode < 9) ||
                (type == 2 && appVersionCode < 600) ||
                (!Helpers.isVivoMobile() && appVersionCode < 600) ||
                (!Helpers.isVivoMobile() && appVersionCode < versionmintls && existTLS12)) {

            //当前app版本不支持,使用老flow
            jumpOrFinish(0, true);
            LOG.i(EncryptedStringDecoder.decode(new byte[]{}, 243),
                    SecondaryStringDecoder.decode(new byte[]{}, 69));
            return false;
        }

        if (appVersionCode < VERSION_RELEASE) {
            LOG.i(SecondaryStringDecoder.decode(new byte[]{}, 113),
                    SecondaryStringDecoder.decode(new byte[]{}, 220));
            return true;
        }

        // Every code reaching this point is at least VERSION_RELEASE, so login is handed to the
        // companion app by command.
        if (appVersionCode >= 600) {
            LOG.i(EncryptedStringDecoder.decode(new byte[]{}, 134),
                    EncryptedStringDecoder.decode(new byte[]{}, 116));
            sendJumpCommand(activity);
        }

        // The old-flow path and the hand-off path both return false; only the in-progress or
        // early-version paths return true.
        return false;
    }

    public boolean checkLoginVersion(Activity activity) {
        // Stored so jumpOrFinish has an activity to launch from if the check fails.
        this.activity = activity;
        // Looks the version up through the given activity rather than the application context;
        // codes below 3370 open the upgrade page.
        final int appCode = Helpers.getAppVersionCode(activity, EncryptedStringDecoder.decode(new byte[]{}, 109));
        if (appCode < 3370) {
            jumpOrFinish(0, true);
            return false;
        }
        return true;
    }

    public boolean hasApkAbilityA() {
        // Each of these three wrappers only forwards one capability query to CommandClient.
        if (CommandClient.getInstance().checkApkAbility(EncryptedStringDecoder.decode(new byte[]{}, 88))) {
            return true;
        }
        return false;
    }

    public boolean hasApkAbilityB() {
        if (CommandClient.getInstance().checkApkAbility(SecondaryStringDecoder.decode(new byte[]{}, 68))) {
            return true;
        }
        return false;
    }

    public boolean hasApkAbilityC() {
        if (CommandClient.getInstance().checkApkAbility(SecondaryStringDecoder.decode(new byte[]{}, 126))) {
            return true;
        }
        return false;
    }

    public void onResume() {
        LOG.i(SecondaryStringDecoder.decode(new byte[]{}, 147),
                EncryptedStringDecoder.decode(new byte[]{}, 69) + flowType
                        + SecondaryStringDecoder.decode(new byte[]{}, 155) + pendingResume);
        // The flag is cleared whether or not it was set, so only the first resume after a success
        // replays the flow.
        if (pendingResume) {
            resumeFlow();
        }
        pendingResume = false;
    }

    private void sendJumpCommand(Activity activity) {
        // Command 25 carries no extra data and is sent under the calling activity's package name.
        JumpCommand jumpCommand = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(
                activity.getPackageName(), jumpCommand);
    }

    private void resumeFlow() {
        LOG.i(EncryptedStringDecoder.decode(new byte[]{}, 8),
                SecondaryStringDecoder.decode(new byte[]{}, 82) + flowType);
        // Returning here skips resetState, so the stored flow stays intact for a later attempt.
        if (activity == null) {
            LOG.e(SecondaryStringDecoder.decode(new byte[]{}, 171),
                    SecondaryStringDecoder.decode(new byte[]{}, 245));
            return;
        }

        switch (flowType) {
            case 0:
                // 登录
                UnionSdkController.getInstance().startLogin(activity);
                break;

            case 1:
                // 支付
                UnionSdkController.getInstance().payWithInfo(activity, payInfo, payCallback);
                break;

            case 2:
                // checkPayAndJump 发起的支付
                UnionSdkController.getInstance().payWithSecond(activity, payInfo, payCallback, payMode);
                break;

            default:
                break;
        }
        // 清理状态
        resetState();
    }

    public boolean startPay(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback payCallback, int payMode) {
        resetState();
        pendingResume = false;

        // 1.防止重复调用
        if (payInProgress || isPayModeSupported(payMode)) {
            return true;
        }

        // As with login, the flag stays set until reset or failFlow, so later calls return true
        // early.
        payInProgress = true;
        flowType = 1;

        this.activity = activity;
        payInfo = vivoPayInfo;
        this.payCallback = payCallback;

        // 2.检查版本,并决定如何跳转
        final int appVersionCode = Helpers.getAppVersionCode(context, SecondaryStringDecoder.decode(new byte[]{}, 10));
        final String versiontls = com.vivo.unionsdk.l.SyncManager.getInstance().getConfigValue(
                EncryptedStringDecoder.decode(new byte[]{}, 228), "");
        final boolean existTLS12 = Boolean.parseBoolean(com.vivo.unionsdk.l.SyncManager.getInstance()
                .getConfigValue(SecondaryStringDecoder.decode(new byte[]{}, 185), ""));
        int versionmintls = -1;
        if (!TextUtils.isEmpty(versiontls)) {
            try {
                versionmintls = Integer.parseInt(versiontls);
            } catch (Exception e) {
                LOG.e(SecondaryStringDecoder.decode(new byte[]{}, 60), SecondaryStringDecoder.decode(new byte[]{}, 197), e);
            }
        }
        // Order-specific checks come first. Example: a non-empty order number with code 1700, or a
        // withhold payment with code 2000, opens the upgrade page. A null pay info skips this
        // test.
        if (vivoPayInfo != null && ((!TextUtils.isEmpty(vivoPayInfo.getCpOrderNo()) && appVersionCode < 1800) || (vivoPayInfo.isWithHoldPay()
                && appVersionCode < 2110))) {
            jumpOrFinish(0, true);
            return false;
        } else if (appVersionCode < 0 ||
                (payMode == 0 && appVersionCode < 9) ||
                (payMode == 2 && appVersionCode < 600) ||
                (!Helpers.isVivoMobile() && appVersionCode < 600) ||
                (!Helpers.isVivoMobile() && appVersionCode < versionmintls && existTLS12)
        ) {
            // 当前app版本不支持,使用老flow
            jumpOrFinish(0, true);
            LOG.i(SecondaryStringDecoder.decode(new byte[]{}, 193),
                    EncryptedStringDecoder.decode(new byte[]{}, 225));
            return false;
        }
        if (appVersionCode < VERSION_RELEASE) {
            LOG.i(EncryptedStringDecoder.decode(new byte[]{}, 60),
                    SecondaryStringDecoder.decode(new byte[]{}, 49));
            return true;
        }
        if (appVersionCode >= 600) {
            LOG.i(EncryptedStringDecoder.decode(new byte[]{}, 53),
                    SecondaryStringDecoder.decode(new byte[]{}, 142));
            sendJumpCommand(activity);
        }
        return false;
    }

    public boolean checkPayVersion(Activity activity) {
        // Same pattern as checkLoginVersion, with a threshold of 4200.
        this.activity = activity;
        final int appCode = Helpers.getAppVersionCode(activity, EncryptedStringDecoder.decode(new byte[]{}, 40));
        if (appCode < 4200) {
            jumpOrFinish(0, true);
            return false;
        }
        return true;
    }

    /**
     * Uses the given context for the lookup; true only from code 5320 upward.
     */
    public boolean isPayVersionSupported(Context context) {
        final int appVersionCode = Helpers.getAppVersionCode(context, SecondaryStringDecoder.decode(new byte[]{}, 56));
        return appVersionCode >= 5320;
    }

    /**
     * Does not touch payInProgress, so repeated calls are not blocked the way startPay blocks
     * them.
     */
    public boolean checkPayAndJump(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int payMode, int appVersion, boolean isSupportDefaultPay) {
        resetState();
        pendingResume = false;
        final int appVersionCode = Helpers.getAppVersionCode(context, EncryptedStringDecoder.decode(new byte[]{}, 53));
        LOG.i(SecondaryStringDecoder.decode(new byte[]{}, 223), EncryptedStringDecoder.decode(new byte[]{}, 166) + appVersionCode);

        boolean isPayChoose = true;
        // && binds tighter than ||, so the last clause is isSupportDefaultPay with a code below
        // 1500. Example: code 1400 with default pay supported sets isPayChoose, and so does any
        // code below 21.
        if (((payInfo != null) && !TextUtils.isEmpty(payInfo.getCpOrderNo()) && (appVersionCode < 1800)) || (appVersionCode < 21) || (!Helpers.isVivoMobile() && (appVersionCode < 600)) || isSupportDefaultPay && (appVersionCode < 1500)) {
            isPayChoose = true;
        } else {
            isPayChoose = false;
        }

        Activity topAct = UnionSdkController.getInstance().getTopActivity();
        // State is stored only when the upgrade page can open. The page launches from the top
        // activity, while resumeFlow later uses the activity passed in.
        if (isPayChoose && (topAct != null)) {
            flowType = 2;
            this.activity = activity;
            this.payInfo = payInfo;
            this.payCallback = payCallback;
            this.payMode = payMode;

            // 打开升级界面,告知当前app版本不支持
            HashMap<String, String> params = new HashMap<>();
            params.put(SecondaryStringDecoder.decode(new byte[]{}, 96), String.valueOf(CHECK_SCHEME_NOTSUPPORT));
            // Always passes "true" for the second parameter, the slot where jumpOrFinish passes
            // its directJump.
            params.put(EncryptedStringDecoder.decode(new byte[]{}, 193), String.valueOf(true));

            JumpUtils.jumpToClientActivity(topAct,
                    UrlHelpers.appendParams(EncryptedStringDecoder.decode(new byte[]{}, 78), params),
                    context.getPackageName(), null);
            return false;
        } else {
            LOG.w(SecondaryStringDecoder.decode(new byte[]{}, 133),
                    EncryptedStringDecoder.decode(new byte[]{}, 193) + isPayChoose
                            + SecondaryStringDecoder.decode(new byte[]{}, 0) + topAct);
        }
        // True when no upgrade is needed, or when one is needed but no top activity exists.
        return true;
    }

    public void jumpOrFinish(int resultCode, boolean directJump) {
        // All version checks call this with (0, true) after storing the activity, so the null case
        // mostly follows resetState.
        if (activity == null) {
            LOG.e(SecondaryStringDecoder.decode(new byte[]{}, 176),
                    EncryptedStringDecoder.decode(new byte[]{}, 122));
            return;
        }
        final boolean isFinishing = activity.isFinishing();
        LOG.i(EncryptedStringDecoder.decode(new byte[]{}, 61),
                SecondaryStringDecoder.decode(new byte[]{}, 232) + resultCode
                        + EncryptedStringDecoder.decode(new byte[]{}, 48) + directJump
                        + EncryptedStringDecoder.decode(new byte[]{}, 31) + flowType
                        + EncryptedStringDecoder.decode(new byte[]{}, 87) + isFinishing);

        // The upgrade page opens only for result 0 or 101 and only while the activity is not
        // finishing.
        if (!isFinishing && (resultCode == 0 || resultCode == 101)) {

            HashMap<String, String> params = new HashMap<>();
            params.put(SecondaryStringDecoder.decode(new byte[]{}, 31), String.valueOf(CHECK_SCHEME_NOTSUPPORT));
            params.put(EncryptedStringDecoder.decode(new byte[]{}, 208), String.valueOf(directJump));
            String url = UrlHelpers.appendParams(SecondaryStringDecoder.decode(new byte[]{}, 2), params);

            JumpUtils.jumpToClientActivity(activity, url, context.getPackageName(), null);
        } else {
            // When the page cannot open, directJump chooses between reporting failure and
            // replaying the stored flow.
            if (directJump) {
                failFlow();
            } else {
                resumeFlow();
            }
        }
    }

    private boolean isPayModeSupported(int payMode) {
        final int appVersionCode = Helpers.getAppVersionCode(context, SecondaryStringDecoder.decode(new byte[]{}, 118));
        // A negative code always counts as unsupported here, which lets startPay go on to its
        // old-flow checks.
        if (appVersionCode < 0) {
            return false;
        }

        return payMode == 0 && appVersionCode < VERSION_RELEASE && appVersionCode >= 9 && Helpers.isVivoMobile();
    }

    private boolean isLegacyVivoApp() {
        final int appVersionCode = Helpers.getAppVersionCode(context, EncryptedStringDecoder.decode(new byte[]{}, 16));
        if (appVersionCode < 0) {
            return false;
        }
        // Same rule as isLegacyVivoApp, whose true result makes checkLogin return true with no
        // state stored.
        return appVersionCode < VERSION_RELEASE && Helpers.isVivoMobile();
    }

    /**
     * 状态回调，影响登录/支付流程
     */
    public void onStateChanged(boolean isSuccess, boolean isLogout, int where) {
        LOG.i(SecondaryStringDecoder.decode(new byte[]{}, 198),
                SecondaryStringDecoder.decode(new byte[]{}, 30) + isSuccess
                        + SecondaryStringDecoder.decode(new byte[]{}, 22) + isLogout
                        + EncryptedStringDecoder.decode(new byte[]{}, 83) + where);

        // On failure, a logout reports the flow failed; any other failure replays the stored flow
        // and records a cancel time.
        if (!isSuccess) {
            if (isLogout) {
                failFlow();
            } else {
                resumeFlow();
            }

            if (!isLogout) {
                // Wall-clock milliseconds are recorded only for non-logout failures.
                AccountSession.getInstance(context).recordCancelTime(System.currentTimeMillis());
            }
        } else {
            // With a RemoteServiceClient strategy the flow replays at once. pendingResume is still
            // set, but resumeFlow has already cleared the activity, so the later onResume only
            // logs.
            if (UnionSdkController.getInstance().getStrategy() instanceof RemoteServiceClient) {
                resumeFlow();
            }
            pendingResume = true;
        }
    }

    /** The service app tells whether its assist entry shows. */
    public void setAssistState(int state, boolean shown) {
        // Only logs the values; no flow state changes.
        LOG.i("FlowHelper", "assist state " + state + " shown " + shown);
    }

    private void failFlow() {
        // Each branch reports failure for the recorded flow kind. Login clears loginInProgress,
        // and standard pay clears payInProgress. The checkPayAndJump branch has no flag to clear.
        switch (flowType) {
            case 0:
                // 登录
                UnionSdkController.getInstance().handleLoginFailure(SecondaryStringDecoder.decode(new byte[]{}, 63));
                loginInProgress = false;
                Toast.makeText(context, EncryptedStringDecoder.decode(new byte[]{}, 57), Toast.LENGTH_SHORT).show();
                break;

            case 1:
                // 标准支付
                UnionSdkController.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                payInProgress = false;
                Toast.makeText(context, EncryptedStringDecoder.decode(new byte[]{}, 171), Toast.LENGTH_SHORT).show();
                break;

            case 2:
                // checkPayAndJump 发起的支付
                UnionSdkController.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                Toast.makeText(context, EncryptedStringDecoder.decode(new byte[]{}, 56), Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
        // 清理状态
        resetState();
    }

}
