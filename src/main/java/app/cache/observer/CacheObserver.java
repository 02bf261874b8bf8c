package app.cache.observer;

import android.database.ContentObserver;

/** Watches one provider entry and has CacheManager fetch it again when it changes. */
public class CacheObserver extends ContentObserver {
    private final CacheManager manager;
    private final int type;
    private final String section;

    public CacheObserver(CacheManager manager, int type, String section) {
        super(null);
        this.manager = manager;
        this.type = type;
        this.section = section;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (manager != null) {
            manager.fetchFromProvider(type, section);
        }
    }
}
