package app.config4;

/** The launch's storage settings; the launcher makes sure the instance exists before anything reads it. */
public final class StorageConfig {
    private static final StorageConfig INSTANCE = new StorageConfig();

    private StorageConfig() {
    }

    public static StorageConfig getInstance() {
        return INSTANCE;
    }
}
