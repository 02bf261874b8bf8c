/*
 * Single-method contract for an object initialised from an Android context.
 */
package app.sdk.core.base.module.api;

import android.content.Context;

public interface ContextInitializer {
    void init(Context context);
}
