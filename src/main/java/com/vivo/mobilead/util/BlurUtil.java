/*
 * Blurs on the worker pool and reports back on the main thread. blur scales the source by the
 * factor, boxBlur averages a grid of neighbours around each pixel, and the callback hears
 * onSuccess with the new bitmap, or onFailed if any step threw.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

/** Blurs a bitmap (scaled by a factor first) off the main thread with a box blur of the given radius. */
public final class BlurUtil {
    private BlurUtil() {
    }

    public interface BlurCallback {
        void onSuccess(Bitmap blurred);

        void onFailed();
    }

    public static void blur(final Bitmap source, final float scale, final int radius, final BlurCallback callback) {
        ThreadUtils2.runOnWorkerPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Bitmap result = null;
                // Catching Throwable also covers OutOfMemoryError from the pixel arrays, so the
                // callback still hears onFailed.
                try {
                    // Math.max keeps each side at least 1 px; for example, scale 0.25 turns
                    // 400x200 into 100x50.
                    int w = Math.max(1, (int) (source.getWidth() * scale));
                    int h = Math.max(1, (int) (source.getHeight() * scale));
                    result = boxBlur(Bitmap.createScaledBitmap(source, w, h, true), radius);
                } catch (Throwable ignored) {
                }
                final Bitmap blurred = result;
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (blurred != null) {
                            callback.onSuccess(blurred);
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }
        });
    }

    private static Bitmap boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Samples every max(1, radius/4)-th offset. Radius 8 steps by 2, giving 9 offsets
                // per axis and 81 samples, while radius 3 steps by 1, giving 49. Offsets past an
                // edge are clamped to the edge pixel.
                for (int dy = -radius; dy <= radius; dy += Math.max(1, radius / 4)) {
                    for (int dx = -radius; dx <= radius; dx += Math.max(1, radius / 4)) {
                        int px = Math.min(w - 1, Math.max(0, x + dx));
                        int py = Math.min(h - 1, Math.max(0, y + dy));
                        int c = pixels[py * w + px];
                        // The unsigned shift keeps alpha in 0..255 even when the colour int is
                        // negative.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                // Radius 0 gives one sample, so the pixel is copied. A negative radius leaves n at
                // 0, the division throws, and blur reports onFailed.
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
