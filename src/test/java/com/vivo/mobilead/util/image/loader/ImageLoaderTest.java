/*
 * Stores a small PNG's bytes in the resource cache's main store, then asks the image loader for
 * that URL and for an empty URL with one shared callback. The callback only records files from
 * onBytes and errors from onError, so onBitmap has no effect on the outcome. The test pumps the
 * main looper until both lists fill, then checks the file's size against the PNG and the error's
 * code.
 */
package com.vivo.mobilead.util.image.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;

import com.vivo.mobilead.cache3.ResourceCache;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    /** A 2x3 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAADCAIAAAA2iEnWAAAAEElEQVR4nGP4z8AARAwoFABE0AX7pM/egAAAAABJRU5ErkJggg==";

    /**
     * An image already in the disk cache is delivered from it without a download (as the cache's file: with the
     * hidden GIF suffix empty, every URL takes the GIF path); an empty URL is error 40219.
     */
    @Test
    public void cachedImageIsDeliveredAndEmptyUrlFails() throws Exception {
        // The caches are initialised against the test application before anything is put in them
        // or read from them.
        ResourceCache.getInstance().initCaches(RuntimeEnvironment.getApplication());
        String url = "http://cdn.invalid/ad/icon.png";
        ResourceCache.getInstance().putInMain(url, new ByteArrayInputStream(Base64.decode(PNG, Base64.DEFAULT)));
        // Final lists let the anonymous callback record results, which the polling loop then
        // reads.
        final List<File> files = new ArrayList<>();
        final List<VivoAdError> errors = new ArrayList<>();
        ImageLoadCallback callback = new ImageLoadCallback() {
            @Override
            public void onBitmap(String u, Bitmap bitmap) {
            }

            @Override
            public void onBytes(String u, byte[] bytes, File file) {
                // Only the file is kept, because the assertion compares its length on disk with
                // the source bytes.
                files.add(file);
            }

            @Override
            public void onError(VivoAdError error) {
                errors.add(error);
            }
        };
        ImageLoader.getInstance().loadImage(url, callback);
        ImageLoader.getInstance().loadImage("", callback);
        // At most 250 rounds of idling the main looper plus a 20 ms sleep, which is roughly five
        // seconds of real time; the loop ends early once each list holds an entry.
        for (int i = 0; i < 250 && (files.isEmpty() || errors.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        byte[] png = Base64.decode(PNG, Base64.DEFAULT);
        // If a callback never fired, get(0) throws IndexOutOfBoundsException and the test fails
        // there. A matching length means the file holds the decoded PNG's bytes.
        assertEquals(png.length, files.get(0).length());
        assertEquals(40219, errors.get(0).getCode());
    }
}
