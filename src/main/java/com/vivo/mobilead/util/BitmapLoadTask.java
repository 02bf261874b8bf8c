package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.cache3.ResourceCache;
import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

/**
 * Decodes a cached image, downsampled to about the width asked for (its height kept in proportion), and hands it
 * to the callback on the main thread.
 */
public class BitmapLoadTask extends SafeRunnable {
    private final String key;
    private final int reqWidth;
    private final LoadCallback callback;

    public BitmapLoadTask(String key, int reqWidth, LoadCallback callback) {
        this.key = key;
        this.reqWidth = reqWidth;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        ResourceCache cache = ResourceCache.getInstance();
        int[] size = cache.getBitmapSize(key);
        float reqHeight = size == null ? 0 : reqWidth * size[1] / (float) size[0];
        final Bitmap bitmap = cache.getScaledBitmap(key, cache.getSampleSize(key, reqWidth, reqHeight));
        if (callback != null) {
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    callback.onResult(key, bitmap);
                }
            });
        }
    }
}
