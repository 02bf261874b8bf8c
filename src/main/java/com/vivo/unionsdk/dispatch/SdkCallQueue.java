/*
 * Holds SDK calls until a client is bound, then replays them one at a time on the UI thread. start
 * binds the ISdkClient, asks for initialisation on the UI thread, and then starts the dispatcher.
 * enqueue adds a MethodCall to a bounded FIFO queue and also starts the dispatcher. Each dispatch
 * step polls one call, invokes it on the client, and schedules the next step until the queue is
 * empty.
 */
package com.vivo.unionsdk.dispatch;

import android.content.Context;

import com.vivo.unionsdk.client2.SdkClientManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import guard.text.internal.codec.impl.StringCipher;
import app.core.text.StringDecoder;

public class SdkCallQueue {

    /**
     * Holds at most 100 pending calls; when the queue is full, offer returns false and the call is
     * dropped.
     */
    private ArrayBlockingQueue<MethodCall> taskQueue = new ArrayBlockingQueue<MethodCall>(100);
    private ISdkClient sdkClient;

    public void start(final ISdkClient sdkClient, final Context context, final String appId,
                      final Map<String, String> configs, final SdkInitCallback callback, final InitCallback initCallback) {
        // The client is set before dispatching because dispatchNext does nothing while it is null,
        // which is what holds back calls enqueued before start.
        this.sdkClient = sdkClient;
        initOnUiThread(context, appId, configs, callback, initCallback);
        dispatchNext();
    }

    private void initOnUiThread(final Context context, final String appId, final Map<String, String> configs,
            final SdkInitCallback callback, final InitCallback initCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    LOG.d(StringDecoder.decode(new byte[]{73, 49, 77, 54, 102, 104, 100, 107, 70, 72, 85, 66, 89, 103, 112, 118, 72, 81, 61, 61, 10}, 98),
                            StringCipher.decode(new byte[]{}, 27));
                    SdkCallQueue.this.sdkClient.initSdk(context, appId, configs, callback, initCallback);
                } catch (Throwable e) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 3));
                    SdkClientManager.getInstance().getProxyClient().onCrash(e);
                }
            }
        });
    }

    public void enqueue(MethodCall call) {
        this.taskQueue.offer(call);
        dispatchNext();
    }

    private void dispatchNext() {
        LOG.d(StringCipher.decode(new byte[]{}, 156),
                StringDecoder.decode(new byte[]{}, 229));

        if (taskQueue.isEmpty() || sdkClient == null) {
            return;
        }
        LOG.d(StringCipher.decode(new byte[]{}, 254), StringCipher.decode(new byte[]{}, 128));

        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Emptiness is checked again because another step may have drained the queue
                // between posting and running; dispatchNext is then called again so the loop
                // continues until nothing is left.
                if (!taskQueue.isEmpty()) {
                    MethodCall methodCall = taskQueue.poll();
                    methodCall.invoke(sdkClient);
                }
                dispatchNext();
            }
        });
    }
}
