/*
 * Verify-chain step that sends the launcher's app id, token, client id and session id as a
 * PluginRequest through UnionSdkController, then lets the status reported to the callback decide
 * what happens next. Status 0 continues the chain. Status -500 opens a client page with a fixed
 * login method. Any other code goes to the launcher's verify callback as a failure.
 */
package com.vivo.sdkplugin.verify;

import android.app.Activity;

import com.vivo.sdkplugin.PluginLauncher;
import com.vivo.sdkplugin.callbacks.PluginCallback;
import com.vivo.sdkplugin.request.PluginRequest;
import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class VerifyJumpHandler implements VerifyStep {

    @Override
    public void handle(VerifyContext context) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 131));

        final PluginLauncher launcher = (PluginLauncher) context;
        // Needs a non-null activity, which ParamValidator checks for; without one, this line
        // throws NullPointerException.
        String pkgName = launcher.getActivity().getPackageName();
        PluginRequest request = new PluginRequest();
        HashMap<String, String> param = new HashMap<>();
        String appId = launcher.getAppId();
        param.put(StringDecoder2.decode(new byte[]{}, 27), appId);
        String token = launcher.getToken();
        param.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 79), token);
        String clientId = launcher.getClientId();
        param.put(StringDecoder2.decode(new byte[]{}, 165), clientId);
        String sessionId = launcher.getSessionId();
        param.put(StringDecoder2.decode(new byte[]{}, 122), sessionId);
        request.setParams(param);
        UnionSdkController.getInstance().sendCommandWithPlugin(request, new PluginCallback() {
            @Override
            public void onPluginStatus(int resultCode) {
                if (resultCode == 0) {
                    // Calls proceed on the launcher captured above, which is the same object as
                    // context.
                    launcher.proceed();
                } else if (resultCode == -500) {
                    // 跳转到客户端页面
                    Activity activity = launcher.getActivity();
                    HashMap<String, String> params = new HashMap<>();
                    // This is the same page jump that ActivityLaunchHandler makes: login method
                    // "1002", with the params map both appended to the URL and passed separately.
                    String loginMethod = String.valueOf(1002);
                    params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 214), loginMethod);
                    params.put(StringDecoder2.decode(new byte[]{}, 44), EncryptedStringDecoder.decryptBase64(new byte[]{}, 70));
                    JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(EncryptedStringDecoder.decryptBase64(new byte[]{}, 110), params),
                            activity.getPackageName(), params);
                } else {
                    // The chain ends here: the raw result code goes straight to the callback, so
                    // any code other than 0 or -500 reaches the caller unchanged.
                    launcher.getVerifyCallback().verifyFailed(resultCode);
                }
            }
        }, pkgName);
    }
}
