package com.vivo.unionsdk.client2;

import com.vivo.unionsdk.utils.SafetyTask;

/** On the UI thread: starts the call queue on the loaded client, which inits it and replays the queued calls. */
public class InitRunnable extends SafetyTask {
    private final ClientReadyListener listener;
    private final InitFinishedListener initFinishedListener;

    public InitRunnable(ClientReadyListener listener, InitFinishedListener initFinishedListener) {
        this.listener = listener;
        this.initFinishedListener = initFinishedListener;
    }

    @Override
    public void doTask() {
        SdkClientManager manager = listener.manager;
        SdkClientManager.getClientBridge(manager).start(SdkClientManager.getClient(manager), listener.context,
                listener.appId, SdkClientManager.getConfigParams(manager), initFinishedListener,
                listener.configInfo.getInitCallback());
    }
}
