/*
 * Singleton bridge to the game-service app. Outgoing commands go through the current
 * RemoteServiceClient, either over its AIDL service or, when that isn't bound, through the
 * client's own executeCommand. Incoming answers arrive by command id and have their JSON flattened
 * into a string map. They then run on the UI thread in the callback registered for that id in
 * init. Until init runs, the context passed to doExec is null.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.callbacks.PayCallback;
import com.vivo.sdkplugin.callbacks.ReportCallback;
import com.vivo.unionsdk.login.BaseServiceClient;
import com.vivo.unionsdk.login.RemoteServiceClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Sends commands to the game-service app and hands its answers, by command id, to the registered callbacks. */
public class CommandClient {
    private static final String TAG = "CommandClient";
    private static final CommandClient INSTANCE = new CommandClient();

    private Context context;
    private BaseServiceClient invoker;
    private final SparseArray<Callback> callbacks = new SparseArray<>();

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // Callbacks are registered only on the first init; later calls only replace the context.
        if (callbacks.size() > 0) {
            return;
        }
        register(new PayCallback());
        register(new ReportCallback());
        // Registers one ResultCallback for each id in ResultCallback.ALL. A later registration
        // under the same id replaces the earlier one in the SparseArray.
        for (int id : ResultCallback.ALL) {
            register(new ResultCallback(id));
        }
    }

    private void register(Callback callback) {
        callbacks.put(callback.getCommandId(), callback);
    }

    public void onInvokerChanged(BaseServiceClient client) {
        this.invoker = client;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        if (command == null) {
            return;
        }
        // Without a remote service client, the command is logged and dropped, and the caller gets
        // no error.
        if (!(invoker instanceof RemoteServiceClient)) {
            LOG.w(TAG, "no service app for " + command);
            return;
        }
        RemoteServiceClient remote = (RemoteServiceClient) invoker;
        ExecuteServiceAIDL service = remote.getAidlService();
        // When the AIDL service isn't bound yet, the remote client is handed the command itself.
        if (service == null) {
            remote.executeCommand(command);
            return;
        }
        try {
            service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, remote.getSdkVersion());
        } catch (Exception e) {
            LOG.e(TAG, "send " + command, e);
        }
    }

    public boolean checkApkAbility(String ability) {
        // Reports false when there's no bound service or when the call throws.
        if (!(invoker instanceof RemoteServiceClient) || ((RemoteServiceClient) invoker).getAidlService() == null) {
            return false;
        }
        try {
            return ((RemoteServiceClient) invoker).getAidlService().checkApkAbility(ability, null, null);
        } catch (Exception e) {
            LOG.e(TAG, "ability " + ability, e);
            return false;
        }
    }

    public void onReceiveServerCommand(final int id, String data, final boolean isLogin) {
        final Callback callback = callbacks.get(id);
        if (callback == null) {
            LOG.w(TAG, "no callback for command " + id);
            return;
        }
        final Map<String, String> values = new HashMap<>();
        try {
            JSONObject json = new JSONObject(data);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each top-level value is stored in its string form; nested objects and arrays
                // keep their JSON text.
                values.put(key, json.optString(key));
            }
        } catch (Exception e) {
            LOG.e(TAG, "bad data for command " + id, e);
            return;
        }
        // setParams and doExec run in the same UI-thread task, so no other UI-thread task can run
        // between setting a callback's params and using them.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                callback.setParams(values);
                callback.doExec(context, isLogin);
            }
        });
    }
}
