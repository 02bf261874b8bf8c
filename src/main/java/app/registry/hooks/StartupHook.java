package app.registry.hooks;

/** Told when the ad layer is attached to the application. */
public interface StartupHook {
    void onAttach();
}
