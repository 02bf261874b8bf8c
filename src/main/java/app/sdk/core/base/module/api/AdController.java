/*
 * Declares a controller that is initialised with a context, loads through a callback, reports an
 * integer status, can be enabled, refreshed or closed, and resolves a request id to a string.
 */
package app.sdk.core.base.module.api;

import android.content.Context;

import callback.MarkerCallback;
import account.AccountGenericMarker;

public interface AdController {
    void load(String count, String format, MarkerCallback callback);

    int getStatus();

    void refresh();

    void setMode(int val);

    void close();

    void init(Context context);

    void setMarker(AccountGenericMarker marker);

    void setEnabled(boolean val);

    String resolve(String reqId);
}
