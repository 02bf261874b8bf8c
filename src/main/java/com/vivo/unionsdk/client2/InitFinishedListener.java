/*
 * Runs when SDK init completes: it passes the event to the app's callback if one is registered,
 * then stores and logs the init duration in the shared stability record.
 */
package com.vivo.unionsdk.client2;

import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

import app.core.text.StringDecoder2;

public class InitFinishedListener implements SdkInitCallback {
    public final ClientReadyListener listener;
    public final long startTime;

    public InitFinishedListener(ClientReadyListener listener, long startTime) {
        this.listener = listener;
        this.startTime = startTime;
    }

    @Override
    public void onInitFinished() {
        // Forwards only when a callback was registered through setInitCallback.
        if (SdkClientManager.getInitCallback(listener.manager) != null) {
            SdkClientManager.getInitCallback(listener.manager).onInitFinished();
        }

        // With init started at 2000 ms and finishing at 2600 ms, initMs is 600.
        listener.stabilityRecord.initMs = System.currentTimeMillis() - startTime;
        String message = StringDecoder2.decode(new byte[]{}, 81) + listener.stabilityRecord;
        LOG.d(StringDecoder2.decode(new byte[]{}, 8), message);
    }
}
