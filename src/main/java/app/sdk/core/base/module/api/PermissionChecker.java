/*
 * Initialised with a context and asked whether a permission is held.
 */
package app.sdk.core.base.module.api;

import android.content.Context;

public interface PermissionChecker {
    void init(Context context);

    boolean hasPermission();
}
