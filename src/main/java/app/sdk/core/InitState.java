package app.sdk.core;

/** A state that SdkManager reports to its StateListeners. */
public enum InitState {
    READY
}
