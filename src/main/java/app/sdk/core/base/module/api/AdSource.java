/*
 * Receives start and stop notices and a boolean change of state.
 */
package app.sdk.core.base.module.api;

public interface AdSource {
    void onStart();

    void onStop();

    void onStateChanged(boolean val);
}
