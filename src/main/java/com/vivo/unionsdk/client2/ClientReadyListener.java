/*
 * Receives the loaded SDK client from the loader callback and stores it as the manager's active
 * client, with the loader's own client as the fallback. It then records how long loading took and
 * reports the stability record. Last, it posts an InitRunnable to the UI thread with an
 * InitFinishedListener that later adds the init time to the same record.
 */
package com.vivo.unionsdk.client2;

import android.content.Context;

import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter2;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter2.StabilityRecord;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.core.text.EncryptedStringDecoder;

public class ClientReadyListener implements ClientLoader.ClientCallback {
    public final SdkClientManager manager;
    public final ClientLoader loader;
    public final StabilityRecord stabilityRecord;
    public final long startTime;
    public final Context context;
    public final String appId;
    public final VivoConfigInfo configInfo;

    /**
     * Built by SdkClientManager.initialize, so startTime is the moment initialize began and
     * clientLoadMs covers the span from there to this callback.
     */
    public ClientReadyListener(final SdkClientManager manager, final ClientLoader loader, final StabilityRecord stabilityRecord, final long startTime, final Context context, final String appId, final VivoConfigInfo configInfo) {
        this.manager = manager;
        this.loader = loader;
        this.stabilityRecord = stabilityRecord;
        this.startTime = startTime;
        this.context = context;
        this.appId = appId;
        this.configInfo = configInfo;
    }

    @Override
    public void onClientReady(ISdkClient client, int resourceType) {
        String message = EncryptedStringDecoder.decryptBase64(new byte[]{}, 104) + client.getClass().getClassLoader();
        LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 199), message);
        // The loaded client becomes the active client, and the loader's own client becomes the
        // fallback that initWithConfig hands to the call queue.
        SdkClientManager.setClient(this.manager, client);
        SdkClientManager.setFallbackClient(this.manager, this.loader.getClient());
        // If initialize started at 1000 ms and this runs at 1350 ms, clientLoadMs is 350.
        this.stabilityRecord.clientLoadMs = System.currentTimeMillis() - this.startTime;
        // Taken before the report call, so the report's own duration is counted in initMs.
        long initStartTime = System.currentTimeMillis();
        StabilityReporter2.report(this.context, resourceType, this.stabilityRecord);
        InitFinishedListener initFinishedListener = new InitFinishedListener(this, initStartTime);
        ThreadUtils.runOnUiThread(new InitRunnable(this, initFinishedListener));
    }
}
