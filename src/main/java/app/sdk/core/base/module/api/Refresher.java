/*
 * Single-method contract for anything that can be asked to refresh.
 */
package app.sdk.core.base.module.api;

public interface Refresher {
    void refresh();
}
