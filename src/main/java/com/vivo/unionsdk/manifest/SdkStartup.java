/*
 * Runs two startup checks. startWorkerIfNeeded logs a message and queues a ConfigValidator on a
 * worker thread only when UnionSdkController reports self-check enabled and Helpers reports no
 * dynamic environment. verifyInterfaceNames compares the canonical names of ISdkClient and
 * IClientPolicy with decoded expected names and throws RuntimeException if either differs, so
 * moving or renaming those interfaces makes it fail.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class SdkStartup {

    public static void startWorkerIfNeeded(Context context) {
        if (UnionSdkController.getInstance().isSelfCheck() && !Helpers.isDynamicEnv()) {
            // The logged message ends with the isDynamicEnv result that the condition just
            // checked.
            String log = EncryptedStringDecoder.decryptBase64(new byte[]{}, 38) + Helpers.isDynamicEnv();
            LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 200), log);
            // 在工作线程中异步执行
            ThreadUtils.runOnWorkerThread(new ConfigValidator(context));
        }
    }

    /**
     * 验证接口
     */
    public static void verifyInterfaceNames() {

        // Validate interface names
        String clientClass = ISdkClient.class.getCanonicalName();
        // The leading true has no effect; the result is the TextUtils.equals comparison, which
        // treats two nulls as equal.
        boolean validClientClass = true
                && TextUtils.equals(StringDecoder2.decode(new byte[]{}, 222), clientClass);
        String clientPolicyClass = IClientPolicy.class.getCanonicalName();
        boolean validClientPolicyClass = true
                && TextUtils.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 129), clientPolicyClass);
        if (!(validClientClass && validClientPolicyClass)) {
            throw new RuntimeException(EncryptedStringDecoder.decryptBase64(new byte[]{}, 50));
        }
    }
}
