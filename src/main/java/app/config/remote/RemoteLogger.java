package app.config.remote;

import android.text.TextUtils;

import java.net.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.config2.LogHelper;

import app.cache.InstanceRegistry;

import app.net.http.HttpClient;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import app.sdk.core.SdkManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RemoteLogger extends InstanceRegistry {
    public String serverUrl;
    public CopyOnWriteArrayList<String> messageQueue;
    public OkHttpClient httpClient;
    public boolean started;

    public RemoteLogger() {
        messageQueue = new CopyOnWriteArrayList<>();
        httpClient = null;
        started = false;
        new HttpClient();
        serverUrl = "";
    }

    public final String getServerUrl() {
        String secondaryServerUrl;
        if (TextUtils.isEmpty(serverUrl) && (SdkManager.instance().getSecondaryConfig() != null && !TextUtils.isEmpty(SdkManager.instance().getSecondaryConfig().getString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 38), "")))) {
            serverUrl = SdkManager.instance().getSecondaryConfig().getString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 236), "");
        }
        if (TextUtils.isEmpty(serverUrl)) {
            secondaryServerUrl = StringDecoder2.decode(new byte[]{}, 50);
        } else {
            secondaryServerUrl = serverUrl;
        }
        return secondaryServerUrl;
    }

    public void enqueue(String message) {
        messageQueue.add(message);
    }

    public final void init() {
        if (started) {
            return;
        }
        started = true;
        httpClient = new OkHttpClient();
        httpClient = httpClient.newBuilder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).proxy(Proxy.NO_PROXY).build();
        startWorker();
    }

    public static RemoteLogger obtain() {
        RemoteLogger instance = (RemoteLogger) InstanceRegistry.getInstance(RemoteLogger.class);
        instance.init();
        return instance;
    }

    // Polls the queue and sends each queued message in order.
    public void startWorker() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (messageQueue.size() > 0) {
                        String item = messageQueue.remove(0);
                        post(item);
                    }
                }
            }
        }.start();
    }

    // Posts the message, retrying up to three times until the server answers 200.
    public final void post(String log) {
        int attempt = 3;

        try {
            RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{}, 158)), log.getBytes());

            while (attempt > 0) {
                Request request = new Request.Builder().url(getServerUrl()).post(requestBody).build();

                Response response = httpClient.newCall(request).execute();
                int code = response.code();
                String message = response.message();
                String rString = response.body().string();
                LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 39) + rString);
                if (code == 200) {
                    return;
                }
                attempt--;
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

}
