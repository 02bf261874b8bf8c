/*
 * A contract for a key-addressed store of AdCacheEntry rows, covering saving, querying, upserting
 * with a default timestamp and releasing.
 */
package com.vivo.mobilead.cache;

public interface AdCacheStore {
    void release();

    void saveEntry(String key, AdCacheEntry entry);

    AdCacheEntry upsertEntry(String key, long defaultTimeStamp);

    AdCacheEntry queryEntry(String key);
}
