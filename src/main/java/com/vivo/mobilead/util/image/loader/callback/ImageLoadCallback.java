package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.unified.base.VivoAdError;

import java.io.File;

public interface ImageLoadCallback {
    void onBitmap(String url, Bitmap bitmap);

    /** A GIF: its file on API 28+, its bytes below. */
    default void onBytes(String url, byte[] bytes, File file) {
    }

    void onError(VivoAdError error);
}
