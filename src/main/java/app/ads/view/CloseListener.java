/*
 * Declares a single no-argument callback, onClose, that implementers receive on close.
 */
package app.ads.view;

public interface CloseListener {
    void onClose();
}
