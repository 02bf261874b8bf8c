/*
 * Singleton that gets a channel value once, saves it through AbilityChecker and forwards it to the
 * server. It then has ChannelDataRequest check the value before handing a result to queued
 * listeners on the main thread. init must run first to capture the context; it either restores the
 * saved channel and state or starts ChannelLoader, which answers through onReadResult. addCallback
 * queues a listener and starts delivery only once a result exists, and notifyCallbacks posts to
 * the main looper, calls the queued listeners and clears the list.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AbilityChecker;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class ChannelInfoLoader implements ChannelInfoCallback {
    private Context context;
    private String channelParams;
    /**
     * Set once a channel value is known, either from storage in init or from onReadResult. While
     * it is false, onReadResult accepts a result and addCallback only queues the listener.
     */
    private AtomicBoolean resultReceived = new AtomicBoolean(false);
    private AtomicBoolean fetching = new AtomicBoolean(false);
    /**
     * Starts at 0 and returns to 0 after an unexpected request code. It becomes 1 when a request
     * reports 1 (also persisted) and 2 when a request reports 0. When it is 1, notification
     * delivers channelParams itself.
     */
    private int state = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String cachedChannel = null;
    /**
     * Vector makes each add, get and clear synchronized; listeners stay here until a notification
     * runs.
     */
    private List<ChannelInfoCallback> callbacks = new Vector<ChannelInfoCallback>();

    /**
     * The holder's static field is created on first use of the holder, which getInstance triggers.
     */
    public static class InstanceHolder {
        private final static ChannelInfoLoader instance = new ChannelInfoLoader();

        public static ChannelInfoLoader getInstance() {
            return instance;
        }
    }

    private ChannelInfoLoader() {
    }

    public static ChannelInfoLoader getInstance() {
        return InstanceHolder.getInstance();
    }

    public String getChannelParams() {
        return channelParams;
    }

    /**
     * Does nothing once a channel is known, before init has set the context, or while a fetch is
     * marked in progress. Otherwise it clears resultReceived so the reader's reply through
     * onReadResult is accepted.
     */
    public void fetchChannelInfo() {
        if (!TextUtils.isEmpty(channelParams)) {
            return;
        }
        if (context == null) {
            return;
        }
        if (fetching.get()) {
            return;
        }
        resultReceived.set(false);
        fetching.set(true);
        NetChannelReader.getChannelInfo(context, context.getPackageName(), this);
    }

    public void init(Context context) {
        // Keeps the application context, which lives as long as the process, rather than the
        // context passed in.
        this.context = context.getApplicationContext();
        this.channelParams = AbilityChecker.getInstance(this.context).getChannel();
        // Without a saved channel, ChannelLoader reads one and replies to onReadResult. With a
        // saved channel, the saved state is restored and the result counts as already received.
        if (TextUtils.isEmpty(channelParams)) {
            ChannelLoader.readChannel(this.context, this);
        } else {
            LOG.d(EncryptedStringDecoder.decryptBase64(new byte[0], 201),
                    EncryptedStringDecoder.decryptBase64(new byte[0], 131));
            this.resultReceived.set(true);
            this.state = AbilityChecker.getInstance(this.context).getChannelState();
        }
    }

    public void addCallback(ChannelInfoCallback callback) {
        callbacks.add(callback);
        // cachedChannel is passed along, but notifyCallbacks substitutes channelParams whenever
        // state is 1, so no new request is made. Any other state triggers a request, and before
        // any result the listener simply waits for onReadResult.
        if (resultReceived.get()) {
            if (state == 1) {
                notifyCallbacks(cachedChannel);
            } else {
                requestChannelInfo();
            }
        } else {
            LOG.d(StringDecoder2.decode(new byte[0], 131), StringDecoder2.decode(new byte[0], 11));
        }
    }

    /**
     * With no channel, listeners get an empty string. Otherwise the outcome code sets state: 1 is
     * saved so later addCallback calls skip the request, and 0 gives 2. Any other code resets
     * state to 0 and is reported as a stats event carrying the code; for example, code 5 sends
     * "5".
     */
    private void requestChannelInfo() {
        if (TextUtils.isEmpty(this.channelParams)) {
            notifyCallbacks((String) null);
        } else {
            ChannelDataRequest.requestChannelData(this.channelParams, context.getPackageName(), new ResultCallback() {
                @Override
                public void onResult(int errorTag, String result) {
                    switch (errorTag) {
                        case 1:
                            state = 1;
                            AbilityChecker.getInstance(context).saveChannelState(1);
                            break;
                        case 0:
                            state = 2;
                            break;
                        default:
                            state = 0;
                            StatsReporter.reportEvent(context, StringDecoder2.decode(new byte[0], 186),
                                    new String[]{String.valueOf(errorTag)});
                            break;
                    }
                    notifyCallbacks(result);
                }
            });
        }
    }

    /**
     * Only the first result after a reset is used, and later ones are logged and dropped. The
     * result is saved and sent to the server first. The request runs only if listeners are already
     * queued, because otherwise a later addCallback starts it.
     */
    @Override
    public void onReadResult(String result) {
        LOG.d(StringDecoder2.decode(new byte[0], 8), EncryptedStringDecoder.decryptBase64(new byte[0], 7) + callbacks.size());
        if (resultReceived.get()) {
            LOG.d(EncryptedStringDecoder.decryptBase64(new byte[0], 111),
                    EncryptedStringDecoder.decryptBase64(new byte[0], 230));
            return;
        }
        resultReceived.set(true);
        this.channelParams = result;
        // 将渠道结果保存本地
        AbilityChecker.getInstance(context).saveChannel(result);
        sendChannelInfoToServer();
        if (callbacks.size() > 0) {
            requestChannelInfo();
        }
    }

    private void sendChannelInfoToServer() {
        // Skipped when there is no channel or the dynamic client reports the server as disabled.
        if (!TextUtils.isEmpty(this.channelParams) && !DynamicClientManager.getInstance().isServerDisabled()) {
            SendChannelInfoCommand sendChannelInfoCommand = new SendChannelInfoCommand();
            sendChannelInfoCommand.setParams(channelParams);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), sendChannelInfoCommand);
            LOG.d(StringDecoder2.decode(new byte[0], 205), StringDecoder2.decode(new byte[0], 91) + channelParams);
        }
    }

    /**
     * The runnable reads callbacks, state and channelParams only when it runs on the main thread,
     * so listeners added before then also get this result. A null value becomes an empty string,
     * and state 1 replaces the value with channelParams. Clearing afterwards means a later
     * notification will not reach these listeners again.
     */
    private void notifyCallbacks(final String custom) {
        if (callbacks.size() == 0) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String channelResult = custom;
                if (custom == null) {
                    channelResult = "";
                }
                if (state == 1) {
                    channelResult = channelParams;
                }
                for (int i = 0; i < callbacks.size(); ++i) {
                    callbacks.get(i).onReadResult(channelResult);
                }
                callbacks.clear();
                LOG.d(StringDecoder2.decode(new byte[0], 143), StringDecoder2.decode(new byte[0], 33) + channelResult);
            }
        });
    }

    /**
     * Carries an outcome code and result text from ChannelDataRequest, and requestChannelInfo maps
     * the code onto state.
     */
    public interface ResultCallback {
        void onResult(int errorTag, String result);
    }
}
