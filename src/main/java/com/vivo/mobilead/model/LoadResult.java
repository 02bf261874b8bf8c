package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import com.vivo.mobilead.unified.base.VivoAdError;

import java.io.File;

/** What one image fetch produced: a bitmap, a GIF (bytes or file) or an error. */
public class LoadResult {
    public VivoAdError error;
    public Bitmap bitmap;
    public File file;
    public byte[] bytes;
}
