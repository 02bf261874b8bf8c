package com.vivo.mobilead.cache3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class ResourceCacheTest {

    /** A downloaded resource written to the main disk cache is found and read back by its URL. */
    @Test
    public void writtenResourceIsReadBack() {
        ResourceCache cache = ResourceCache.getInstance();
        cache.initCaches(RuntimeEnvironment.getApplication());
        String url = "http://cdn.invalid/ad/cover.png";
        byte[] data = {1, 2, 3, 4, 5, 6, 7};
        assertFalse(cache.containsInMain(url));
        assertTrue(cache.putInMain(url, new ByteArrayInputStream(data)));
        assertTrue(cache.containsInMain(url));
        assertArrayEquals(data, cache.getBytes(url));
    }
}
