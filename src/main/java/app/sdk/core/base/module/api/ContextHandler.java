/*
 * Initialised with a context, and also handed a context together with a user id string.
 */
package app.sdk.core.base.module.api;

import android.content.Context;

public interface ContextHandler {
    void init(Context resp);

    void handleContext(Context adType, String userId);
}
