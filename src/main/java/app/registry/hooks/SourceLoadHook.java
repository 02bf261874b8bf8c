package app.registry.hooks;

/** Told when an ad source is about to load. */
public interface SourceLoadHook {
    void onLoadSource();
}
