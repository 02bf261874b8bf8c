/*
 * Checks five arguments to a boolean verdict, reports readiness, binds a view with an integer and
 * two strings, and can be reset.
 */
package app.sdk.core.base.module.api;

import android.view.View;

public interface ViewDelegate {
    boolean verify(String result, String initSuccess, boolean destroyComplete, boolean warn, boolean networkChanged);

    boolean isReady();

    void bind(View request, int ds, String result, String value);

    void reset();
}
