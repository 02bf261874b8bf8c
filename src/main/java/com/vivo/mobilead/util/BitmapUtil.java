/*
 * getBitmap tries a drawable resource and then an asset of the same name. loadDrawable wraps the
 * asset bitmap with the app's resources so their density applies. getDrawable leaves the lookup to
 * DrawableUtil.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/** The SDK's images by name: app drawables, else files of the app's assets; null when there is none. */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    public static Drawable getDrawable(Context context, String name) {
        return DrawableUtil.getDrawable(context, name);
    }

    public static Bitmap getBitmap(Context context, String name) {
        // getIdentifier returns 0 when no drawable has that name, which sends the lookup to the
        // assets.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? loadBitmap(context, name) : BitmapFactory.decodeResource(context.getResources(), id);
    }

    public static Bitmap loadBitmap(Context context, String assetName) {
        // A null or empty name gives null before any asset is opened.
        if (assetName == null || assetName.isEmpty()) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            // decodeStream gives null for data it cannot decode; a missing asset throws, which
            // also ends in null.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public static Drawable loadDrawable(Context context, String assetName) {
        Bitmap bitmap = loadBitmap(context, assetName);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
