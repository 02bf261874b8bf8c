/*
 * One step of the verify chain. It asks AuthManager whether the installed client supports a named
 * ability. If it does, control passes to the next step through context.proceed(); otherwise the
 * chain stops here and a client page is opened instead.
 */
package com.vivo.sdkplugin.verify;

import android.app.Activity;

import com.vivo.sdkplugin.PluginLauncher;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class ActivityLaunchHandler implements VerifyStep {

    private void launchClientPage(VerifyContext context) {
        // The context is assumed to be a PluginLauncher; any other VerifyContext makes this cast
        // throw ClassCastException.
        Activity activity = ((PluginLauncher)context).getActivity();
        HashMap<String, String> params = new HashMap<>();
        // The login method is sent as the text "1002" in the params map.
        String loginMethod = String.valueOf(1002);
        params.put(StringDecoder2.decode(new byte[]{}, 46), loginMethod);
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 224), EncryptedStringDecoder.decryptBase64(new byte[]{}, 187));
        // The same params map is appended to the URL and is also passed to the jump as a separate
        // argument.
        JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(StringDecoder2.decode(new byte[]{}, 233), params),
                activity.getPackageName(), params);
    }

    @Override
    public void handle(VerifyContext context) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 90), EncryptedStringDecoder.decryptBase64(new byte[]{}, 128));

        if (AuthManager.getInstance().checkApkAbility(StringDecoder2.decode(new byte[]{}, 137))) {
            LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 240));
            context.proceed();
        } else {
            LOG.d(StringDecoder2.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 79));
            launchClientPage(context);
        }
    }
}
