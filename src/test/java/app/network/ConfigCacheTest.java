/*
 * Checks the ConfigCache singleton: a config map is kept in configMap, JSON is merged into values,
 * counters grow by the given step, gzip and gunzip round-trip a string, and buildStatsMap passes a
 * short duration through unchanged but not a long one.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigCacheTest {
    @Test
    public void keepsConfigAndCountersPacksPayloadsAndCapsDurations() {
        ConfigCache cache = ConfigCache.getInstance();

        // the server's config and pending values are kept
        Map<String, Object> config = new HashMap<>();
        config.put("interval", 30);
        cache.updateConfig(config);
        assertEquals(30, cache.configMap.get("interval"));
        cache.mergeJsonConfig("{\"pending\":2}");
        assertEquals(2, cache.values.get("pending"));
        // The shared counter may already hold a value, so only the step is checked: if the first
        // call returns n, the second must return n + 1.
        int launches = cache.addCounter("launches", 1);
        assertEquals(launches + 1, cache.addCounter("launches", 1));

        // payloads travel gzipped
        byte[] packed = cache.gzip("{\"event\":\"start\"}");
        assertEquals("{\"event\":\"start\"}", new String(ConfigCache.gunzip(packed), StandardCharsets.UTF_8));

        // a duration above 40 s is reported as capped, a shorter one as it is
        assertTrue(cache.buildStatsMap("level", 5).containsValue(5));
        // The map must not contain 100 itself; the test does not fix which value replaces it.
        assertFalse(cache.buildStatsMap("level", 100).containsValue(100));
    }
}
