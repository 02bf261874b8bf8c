/*
 * Callback set for errors, warnings, readiness and progress carrying a float amount.
 */
package app.ui.events;

public interface StatusCallback {
    void onError(String message);
    void onProgress(String message, float progress);
    void onReady();
    void onWarning(String message);
}
