/*
 * One row of the key/value cache. Key, version and value are fixed at creation, while timestamp
 * can be updated in place.
 */
package com.vivo.mobilead.cache;

/** One row of the key/value cache. */
public class AdCacheEntry {
    public final String key;
    public final long version;
    public final String value;
    public long timestamp;

    public AdCacheEntry(String key, long version, String value, long timestamp) {
        this.key = key;
        this.version = version;
        this.value = value;
        this.timestamp = timestamp;
    }
}
