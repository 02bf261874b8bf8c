/*
 * Checks the ResourceCache from getInstance against its main disk cache, calling initCaches with
 * the application context in every test. Bytes put from a stream under a URL must be found and
 * read back. An empty stream must read back as an empty array without blocking. A stored PNG must
 * give a file and load through loadAsync scaled to a requested width, while a URL never stored has
 * no file. The URLs use the reserved .invalid domain and serve as cache keys.
 */
package com.vivo.mobilead.cache3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;

import com.vivo.mobilead.unified.base.callback.LoadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourceCacheTest {
    /** A 40x20 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAUCAIAAABwJOjsAAAAI0lEQVR42u3NsQ0AAAjAoP7/tJ7hIAk7TZ1ILBaLxWKx+E+8ffodDqIehz0AAAAASUVORK5CYII=";

    /** A downloaded resource written to the main disk cache is found and read back by its URL. */
    @Test
    public void writtenResourceIsReadBack() {
        ResourceCache cache = ResourceCache.getInstance();
        cache.initCaches(RuntimeEnvironment.getApplication());
        String url = "http://cdn.invalid/ad/cover.png";
        byte[] data = {1, 2, 3, 4, 5, 6, 7};
        // Checked before the put, so a leftover entry under this URL fails the test here.
        assertFalse(cache.containsInMain(url));
        // putInMain must report true once the stream has been taken in.
        assertTrue(cache.putInMain(url, new ByteArrayInputStream(data)));
        assertTrue(cache.containsInMain(url));
        assertArrayEquals(data, cache.getBytes(url));
    }

    /** A resource cached from an empty stream reads back as no bytes, and the read returns. */
    @Test
    public void emptyResourceIsReadBackAsNoBytes() throws Exception {
        final ResourceCache cache = ResourceCache.getInstance();
        cache.initCaches(RuntimeEnvironment.getApplication());
        final String url = "http://cdn.invalid/ad/empty.bin";
        assertTrue(cache.putInMain(url, new ByteArrayInputStream(new byte[0])));
        final List<byte[]> read = new ArrayList<>();
        // The read runs on a daemon thread joined for at most 5 s. If getBytes blocks on the empty
        // entry, read stays empty and get(0) fails instead of the run hanging.
        Thread reader = new Thread(() -> read.add(cache.getBytes(url)));
        reader.setDaemon(true);
        reader.start();
        reader.join(5000);
        assertArrayEquals(new byte[0], read.get(0));
    }

    /** A cached image comes back sized to the width asked for; an image never stored has no file. */
    @Test
    public void imageIsSizedToTheWidthAskedForAndAMissingOneHasNoFile() throws Exception {
        ResourceCache cache = ResourceCache.getInstance();
        cache.initCaches(RuntimeEnvironment.getApplication());
        String url = "http://cdn.invalid/ad/banner.png";
        // The constant is decoded with Base64.DEFAULT into the PNG bytes that are stored under the
        // URL.
        cache.putInMain(url, new ByteArrayInputStream(Base64.decode(PNG, Base64.DEFAULT)));
        assertTrue(cache.getFile(url).exists());
        // getFile returns null, not a File that does not exist, for a URL never stored.
        assertNull(cache.getFile("http://cdn.invalid/ad/never-stored.png"));

        final List<Bitmap> loaded = new ArrayList<>();
        // 20 is the width asked for, and the callback receives the key and the decoded bitmap.
        cache.loadAsync(url, 20, new LoadCallback() {
            @Override
            public void onResult(String key, Bitmap bitmap) {
                loaded.add(bitmap);
            }
        });
        // The result is delivered through the main looper, so each pass idles the looper before
        // sleeping.
        for (int i = 0; i < 250 && loaded.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // From the 40x20 source, width 20 gives height 10: the height scales by 20/40 so the
        // aspect ratio is kept.
        assertEquals(20, loaded.get(0).getWidth());
        assertEquals(10, loaded.get(0).getHeight());
    }
}
