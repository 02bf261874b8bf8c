/*
 * A worker-pool task for one URL and optional callback. It checks ResourceCache first and delivers
 * a hit on the main thread. On a miss, it either hands the callback to an in-flight ImageFetchTask
 * for the same URL or starts a new fetch. A new fetch is waited on for up to 10 seconds, its
 * result or error is delivered, and a Finish is posted to the loader's handler thread.
 */
package com.vivo.mobilead.util.image.loader;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;

import com.vivo.mobilead.cache3.ResourceCache;
import com.vivo.mobilead.model.LoadResult;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class ImageLoadRunnable extends SafeRunnable {

    public final ImageLoader loader;
    public final String url;
    public final ImageLoadCallback callback;

    public ImageLoadRunnable(ImageLoader loader, String url, ImageLoadCallback callback) {
        this.loader = loader;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        // The URL is assumed non-null; ImageLoader.loadImage rejects empty URLs before scheduling
        // this runnable.
        boolean isGif = url.endsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 110));
        Bitmap bitmap = null;
        byte[] bytes = null;
        File file = null;
        if (isGif) {
            if (Build.VERSION.SDK_INT >= 28) {
                file = ResourceCache.getInstance().getFile(url);
            } else {
                bytes = ResourceCache.getInstance().getBytes(url);
            }
        } else {
            bitmap = ResourceCache.getInstance().getBitmap(url);
        }
        // Only a full cache miss reaches the fetch path; any non-null result goes straight to
        // Deliver.
        if(bitmap == null && bytes == null && file == null){
            ImageFetchTask task = (ImageFetchTask) ImageLoader.getTasks().get(url);
            // 已有相同url的任务且有回调时，交给已有任务处理
            if (task != null && callback != null) {
                Handler handler = ImageLoader.getHandler(loader);
                // Posted to the loader's HandlerThread, so it runs in order with the Finish
                // messages posted for the same loader.
                handler.post(new AttachCallback(this));
            } else {
                task = new ImageFetchTask.FetchBuilder(url).setCallback(callback).build();
                // The task is registered before it is submitted, so concurrent requests for this
                // URL can find it.
                ImageLoader.getTasks().put(url, task);
                Future<LoadResult> future = ThreadUtils2.submitToCachedPool(task);
                try {
                    // 10 * 1000 = 10000 ms. A timeout, an interruption or an exception thrown
                    // inside call() lands in the catch below. The pool task is not cancelled on
                    // timeout; its result is simply discarded.
                    LoadResult result = future.get(10 * 1000, TimeUnit.MILLISECONDS);
                    VivoAdError error = result.error;
                    if (null == error) {
                        // URLs ending in this suffix are delivered as bytes or a file; all others
                        // are delivered as a bitmap.
                        if (!url.endsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 156))) {
                            task.deliverBitmap(result.bitmap);
                        } else {
                            task.deliverBytes(result.bytes, result.file);
                        }
                    } else {
                        task.deliverError(error);
                    }
                } catch (Exception e) {
                    if (null != task) {
                        // Every failure in waiting for the result is reported with the single code
                        // 402110.
                        task.deliverError(new VivoAdError(402110, StringDecoder2.decode(new byte[]{}, 21)));
                    }
                } finally {
                    // The finally block makes sure a Finish is posted on every outcome of a new
                    // fetch.
                    ImageLoader.getHandler(loader).post(new Finish(this));
                }
            }
        }else{
            ThreadUtils2.runOnMainThread(new Deliver(this, bytes, file, bitmap));
        }
    }
}
