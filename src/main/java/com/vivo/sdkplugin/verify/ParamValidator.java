/*
 * Verify-chain step that checks the launcher's required inputs in a fixed order: app id, activity,
 * callback, token, client id, session id. It stops at the first one that is missing or empty. Only
 * when all are present does it call proceed(); otherwise it logs the failure and reports code 100
 * to AuthManager, which ends the chain.
 */
package com.vivo.sdkplugin.verify;

import android.text.TextUtils;

import com.vivo.sdkplugin.PluginLauncher;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.utils.LOG;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class ParamValidator implements VerifyStep {
    @Override
    public void handle(VerifyContext context) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 97), StringDecoder2.decode(new byte[]{}, 148));

        final PluginLauncher launcher = (PluginLauncher) context;

        // An empty string here means no error was found. Each check below runs only if every
        // earlier check passed, so errMsg holds the message for the first failing input alone.
        String errMsg = "";
        // 检查应用的AppId
        if (TextUtils.isEmpty(launcher.getAppId())) {
            errMsg = StringDecoder2.decode(new byte[]{}, 236);

        } else if (launcher.getActivity() == null) {
            errMsg = StringDecoder2.decode(new byte[]{}, 124);
        } else if (launcher.getVerifyCallback() == null) {
            errMsg = StringDecoder2.decode(new byte[]{}, 72);
        }// 参数token检测
        else if (TextUtils.isEmpty(launcher.getToken())) {
            errMsg = EncryptedStringDecoder.decryptBase64(new byte[]{}, 112);
        }// 参数clientId检测
        else if (TextUtils.isEmpty(launcher.getClientId())) {
            errMsg = StringDecoder2.decode(new byte[]{}, 60);

        }// 参数sessionId检测
        else if (TextUtils.isEmpty(launcher.getSessionId())) {
            errMsg = StringDecoder2.decode(new byte[]{}, 83);
        }

        // 参数校验通过，继续
        if (TextUtils.isEmpty(errMsg)) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 123), EncryptedStringDecoder.decryptBase64(new byte[]{}, 71));
            context.proceed();
        } else {// 参数校验不通过，中断接下来的校验
            String errorStr = StringDecoder2.decode(new byte[]{}, 198);
            errorStr += errMsg;
            LOG.i(StringDecoder2.decode(new byte[]{}, 46), errorStr);
            // The specific message is only logged. AuthManager receives just the fixed code 100,
            // so all six failures look the same to it.
            AuthManager.getInstance().notifyVerifyFailed(100);
        }
    }
}
