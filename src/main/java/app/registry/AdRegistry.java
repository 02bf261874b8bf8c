package app.registry;

import app.registry.hooks.AdFilter;
import app.registry.hooks.SourceLoadHook;
import app.registry.hooks.StartupHook;

/** Slots for the ad hooks that modules register; AdManager2 skips an empty one. */
public class AdRegistry {
    public static AdFilter adFilter;
    public static SourceLoadHook sourceLoadHook;
    public static StartupHook startupHook;
}
