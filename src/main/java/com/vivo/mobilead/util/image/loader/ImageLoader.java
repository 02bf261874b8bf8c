/*
 * A singleton entry point for image loading. It owns a HandlerThread whose handler runs the
 * bookkeeping that ImageLoadRunnable posts, and a static map from URL to in-flight ImageFetchTask
 * shared by all loads. loadImage checks the URL and schedules an ImageLoadRunnable on the worker
 * pool; prefetch is loadImage without a callback.
 */
package com.vivo.mobilead.util.image.loader;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

import app.core.text.EncryptedStringDecoder;

public class ImageLoader {

    private static volatile ImageLoader instance;
    /**
     * Static, so it is shared by every load regardless of instance. Entries are keyed by URL and
     * added by ImageLoadRunnable.
     */
    private static ConcurrentHashMap<String, ImageFetchTask> tasks = new ConcurrentHashMap<>();

    private Handler handler;
    private HandlerThread thread;

    private ImageLoader() {
        // The thread is started before getLooper is called, because a HandlerThread has no looper
        // until it runs.
        thread = new HandlerThread(EncryptedStringDecoder.decryptBase64(new byte[]{}, 86));
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Raw map type, so callers must cast the values to ImageFetchTask.
     */
    public static ConcurrentHashMap getTasks() {
        return tasks;
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public static Handler getHandler(ImageLoader imageLoader) {
        return imageLoader.handler;
    }

    public void prefetch(String url) {
        loadImage(url, null);
    }

    public void loadImage(final String url, final ImageLoadCallback callback) {
        // A null or empty URL reports error 40219 on the main thread. With a null callback, as in
        // prefetch, nothing is reported.
        if (TextUtils.isEmpty(url)) {
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (callback != null) {
                        callback.onError(new VivoAdError(40219, EncryptedStringDecoder.decryptBase64(new byte[]{}, 99)));
                    }
                }
            });
            return;
        }
        ThreadUtils2.runOnWorkerPool(new ImageLoadRunnable(this, url, callback));
    }
}
