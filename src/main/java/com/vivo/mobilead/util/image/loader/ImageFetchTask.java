/*
 * A Callable that makes sure one URL's resource is in ResourceCache, downloading it if needed, and
 * reads it back as a Bitmap, File or byte array. ImageLoadRunnable runs call() on a pool and then
 * calls exactly one deliver method. That method posts each collected callback to the main thread
 * and empties the list. FetchBuilder carries the URL and the first callback into the constructor.
 */
package com.vivo.mobilead.util.image.loader;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache3.ResourceCache;
import com.vivo.mobilead.model.LoadResult;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.request.AdDownloadRequest;
import com.vivo.mobilead.request.HttpRequest;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class ImageFetchTask implements Callable<LoadResult> {
    public FetchBuilder request;
    /**
     * A Vector, whose add and clear are synchronized. The constructor seeds it with the builder's
     * callback when one is set.
     */
    public List<ImageLoadCallback> callbacks;

    public ImageFetchTask(FetchBuilder request) {
        this.request = request;
        this.callbacks = new Vector<>();
        if (FetchBuilder.getCallback(request) != null) {
            callbacks.add(FetchBuilder.getCallback(request));
        }
    }

    @Override
    public LoadResult call() {
        String url = FetchBuilder.getUrl(request);
        boolean isGif = false;
        if (!TextUtils.isEmpty(url)) {
            // A null or empty URL leaves isGif false and goes down the bitmap path.
            isGif = url.endsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 197));
        }
        // A cache hit skips the network entirely.
        boolean isContain = ResourceCache.getInstance().containsInMain(url);
        LoadResult result = new LoadResult();
        if (!isContain) {
            final AdDownloadRequest adDownloadRequest = new AdDownloadRequest(url, null);
            HttpRequest httpRequest = new HttpRequest(adDownloadRequest);
            try {
                // A result whose success flag is false maps to error 40214. A returned object of
                // any other type falls through to the cache read.
                Object o = httpRequest.requestWithRetry(1);
                if (o instanceof AdDownloadRequest.Result) {
                    AdDownloadRequest.Result result1 = (AdDownloadRequest.Result) o;
                    if (!result1.success) {
                        result.error = new VivoAdError(40214, StringDecoder2.decode(new byte[]{}, 97));
                        return result;
                    }
                }
            } catch (RequestException e) {
                // The exception message is logged, and the returned error uses the same code,
                // 40214, as a failed download.
                String errMsg = EncryptedStringDecoder.decryptBase64(new byte[]{}, 211) + e.getMessage();
                LogUtil.log(StringDecoder2.decode(new byte[]{}, 119), errMsg);
                result.error = new VivoAdError(40214, EncryptedStringDecoder.decryptBase64(new byte[]{}, 135));
                return result;
            }
        }
        // Exactly one of bitmap, file or bytes is filled. If ResourceCache returns null, the null
        // is passed on as is, so deliverBitmap may hand callbacks a null bitmap.
        if (!isGif) {
            result.bitmap = ResourceCache.getInstance().getBitmap(url);
        } else {
            // API 28 and above get a File; older releases get the raw bytes.
            if (Build.VERSION.SDK_INT >= 28) {
                result.file = ResourceCache.getInstance().getFile(url);
            } else {
                result.bytes = ResourceCache.getInstance().getBytes(url);
            }
        }
        return result;
    }

    public void addCallback(ImageLoadCallback callback) {
        // A callback added after a deliver call has emptied the list is never called by this task.
        callbacks.add(callback);
    }


    /**
     * Each callback gets its own main-thread post with the task's URL. If the loop throws, the
     * error is logged and the list is not cleared.
     */
    public void deliverBitmap(final Bitmap bitmap) {
        try {
            for (final ImageLoadCallback callback : callbacks) {
                if (callback != null) {
                    postTask(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onBitmap(FetchBuilder.getUrl(request), bitmap);
                        }
                    });
                }
            }
            // Clearing makes each delivery one-shot for the callbacks collected so far.
            callbacks.clear();
        } catch (Exception e) {
            String errMsg = e.getMessage();
            LogUtil.log(EncryptedStringDecoder.decryptBase64(new byte[]{}, 198), errMsg);
        }
    }

    public void deliverBytes(final byte[] bytes, final File file) {
        try {
            for (final ImageLoadCallback callback : callbacks) {
                if (callback != null) {
                    postTask(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onBytes(FetchBuilder.getUrl(request), bytes, file);
                        }
                    });
                }
            }
            callbacks.clear();
        } catch (Exception e) {
            String errMsg = e.getMessage();
            LogUtil.log(StringDecoder2.decode(new byte[]{}, 67), errMsg);
        }
    }

    /**
     * Unlike the other two deliver methods, this one has no try/catch around the loop.
     */
    public void deliverError(final VivoAdError error) {
        for (final ImageLoadCallback callback : callbacks) {
            if (callback != null) {
                postTask(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        callback.onError(error);
                    }
                });
            }
        }
        callbacks.clear();
    }

    private void postTask(SafeRunnable runnable) {
        ThreadUtils2.runOnMainThread(runnable);
    }

    /**
     * The static getters take the builder as an argument. The URL must be set through the
     * constructor or setUrl before build.
     */
    public static class FetchBuilder {
        @NonNull
        private String url;
        private ImageLoadCallback callback;

        public FetchBuilder(String url) {
            this.setUrl(url);
        }

        public static String getUrl(FetchBuilder builder) {
            return builder.url;
        }

        public FetchBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public static ImageLoadCallback getCallback(FetchBuilder builder) {
            return builder.callback;
        }

        public FetchBuilder setCallback(ImageLoadCallback callback) {
            this.callback = callback;
            return this;
        }

        public ImageFetchTask build() {
            return new ImageFetchTask(this);
        }
    }
}
