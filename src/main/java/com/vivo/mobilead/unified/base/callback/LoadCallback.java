package com.vivo.mobilead.unified.base.callback;

import android.graphics.Bitmap;

/** A cached image was decoded: the bitmap, or null when it is not in the cache. */
public interface LoadCallback {
    void onResult(String key, Bitmap bitmap);
}
