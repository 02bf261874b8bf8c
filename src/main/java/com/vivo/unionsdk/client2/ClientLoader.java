/*
 * Produces an ISdkClient and hands it to a ClientCallback at most once per request. requestClient
 * stores the callback, schedules a five-second UI-thread timeout that delivers a default client
 * with type 3, and runs loadClient on a worker thread. loadClient tries a plugin-backed client
 * when config, app type and SDK level allow it, and otherwise builds one from ClientPolicyImpl.
 * Both paths deliver and clear the callback under the object lock, so whichever finishes first
 * wins. Each client creation also replaces degradeClient, which getClient returns.
 */
package com.vivo.unionsdk.client2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter2;
import com.vivo.unionsdk.plugin.PluginLoader;
import com.vivo.unionsdk.plugin.info.PluginInfo;
import com.vivo.unionsdk.plugin.info.PluginManager;
import com.vivo.unionsdk.plugin.update.UpdateChecker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.l.SyncManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class ClientLoader {
    /**
     * Pending receiver. Both threads read and clear it under the ClientLoader lock; once it is
     * null, later results are dropped.
     */
    private ClientCallback callback;
    /**
     * Overwritten by each client creation that gets past plugin install, so the last one to run
     * wins, even a worker load that finishes after the timeout.
     */
    private ISdkClient degradeClient;

    public static interface ClientCallback {
        void onClientReady(ISdkClient client, int type);
    }

    private ISdkClient createDefaultClient(Context context, int flags) {
        IClientPolicy policy = new ClientPolicyImpl();
        degradeClient = policy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityMap = SdkClientManager.getInstance().collectActivityInfo(context);
        return policy.createClient(context, StringDecoder2.decode(new byte[]{}, 179), activityMap, flags);
    }

    /**
     * Returns null when installation fails, which loadClient reports as type 2. Errors from class
     * loading or instantiation propagate to tryPluginClient.
     */
    private ISdkClient createPluginClient(Context context, PluginInfo pluginInfo, int flags) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (!PluginLoader.installPlugin(context, pluginInfo)) {
            return null;
        }
        // 创建plugin ClassLoader
        ClassLoader pluginClassLoader = PluginLoader.createClassLoader(context, pluginInfo);
        // 在plugin层创建IClientPolicy，调用方法创建client和degradeClient
        IClientPolicy policy = (IClientPolicy) Class.forName(EncryptedStringDecoder.decryptBase64(new byte[]{}, 236), false, pluginClassLoader).newInstance();
        degradeClient = policy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityMap = SdkClientManager.getInstance().collectActivityInfo(context);
        return policy.createClient(context, StringDecoder2.decode(new byte[]{}, 57), activityMap, flags);
    }

    public ISdkClient getClient() {
        return degradeClient;
    }

    private void loadClient(final Context context, final int flags) {

        ISdkClient sdkClient = null;
        // Stays 1 when the plugin path is skipped or no plugin info is found.
        int errorType = 1;
        //使用plugin
        boolean enable = TextUtils.equals(SyncManager.getInstance().getConfigValue(EncryptedStringDecoder.decryptBase64(new byte[]{}, 114), StringDecoder2.decode(new byte[]{-53}, 250)), StringDecoder2.decode(new byte[]{}, 5));
        // Minimum SDK level comes from config. Build.VERSION_CODES.M is passed as the fallback to
        // both the config lookup and stringToInt.
        int minVersion = Helpers.stringToInt(SyncManager.getInstance().getConfigValue(EncryptedStringDecoder.decryptBase64(new byte[]{}, 90), String.valueOf(Build.VERSION_CODES.M)), Build.VERSION_CODES.M);
        if (Helpers.isThirdApp() && enable && Build.VERSION.SDK_INT >= minVersion) {
            //非vivo手机时更新plugin
            if (!Helpers.isVivoMobile()) {
                UpdateChecker.checkUpdate(context);
            }
            PluginManager pm = PluginManager.getInstance(context);
            PluginInfo pluginInfo = pm.getPluginInfo();
            if (pluginInfo != null) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 241) + pluginInfo.packageName);
                sdkClient = tryPluginClient(context, pluginInfo, flags);
                // Example: a failed install gives null, so the type is 2 and the default client is
                // built below. A plugin exception gives a default client from tryPluginClient, so
                // the type is 0.
                errorType = sdkClient == null ? 2 : 0;
                StabilityReporter2.reportLoad(context, errorType, pluginInfo.packageName, 1);
            }
        }
        if (sdkClient == null) {
            LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 151), EncryptedStringDecoder.decryptBase64(new byte[]{}, 64));
            sdkClient = createDefaultClient(context, flags);
        }

        // 回传到调用方
        synchronized (this) {
            // This pairs with the timeout task. If the timeout already delivered and nulled
            // callback, this client is not delivered.
            if (callback != null) {
                callback.onClientReady(sdkClient, errorType);
                callback = null;
            }
        }
    }

    private ISdkClient tryPluginClient(Context context, PluginInfo pluginInfo, int flags) {
        try {
            return createPluginClient(context, pluginInfo, flags);
        } catch (Throwable throwable) {
            // Any Throwable, including one from plugin code, is reported and answered with a
            // default client, so loadClient records type 0.
            StabilityReporter.getInstance().report(throwable, false);
            return createDefaultClient(context, flags);
        }
    }

    public void requestClient(final Context context, ClientCallback callback, final int flags) {
        this.callback = callback;

        final SafetyTask timeoutTask = new SafetyTask() {
            @Override
            public void doTask() {
                synchronized (ClientLoader.this) {
                    if (ClientLoader.this.callback != null) {
                        ClientLoader.this.callback.onClientReady(createDefaultClient(context, flags), 3);
                        ClientLoader.this.callback = null;
                    }
                }
            }
        };
        // 5 * 1000 ms is five seconds, unless the worker removes the task first.
        ThreadUtils.runOnUiThread(5 * 1000, timeoutTask);

        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                loadClient(context, flags);
                // Runs only after loadClient returns, so a load longer than five seconds lets the
                // timeout deliver first.
                ThreadUtils.removeFromUiThread(timeoutTask);
            }
        });
    }
}
