package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.client2.SdkClientManager;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;

/** Whether a downloaded plugin client runs, and the running client's version. */
public class DynamicClientManager {
    private static final DynamicClientManager INSTANCE = new DynamicClientManager();

    public static DynamicClientManager getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return Helpers.isDynamicEnv();
    }

    /** The built-in client talks to the servers; only a plugin could be told not to. */
    public boolean isServerDisabled() {
        return false;
    }

    public String getSdkVersion() {
        ISdkClient client = SdkClientManager.getClient(SdkClientManager.getInstance());
        return client == null ? "" : client.getVersion();
    }
}
