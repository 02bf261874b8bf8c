/*
 * Attaches to an Android context and accepts a string value to handle.
 */
package app.sdk.core.base.module.api;

import android.content.Context;

public interface ContextStringHandler {

    void attach(Context context);

    void handleString(String str);
}
