/*
 * Registers callbacks by integer type, is initialised with a context and a string, and receives
 * notices of success or an error code.
 */
package app.sdk.core.base.module.api;

import android.content.Context;
import callback.GenericCallback;

public interface AdListener {
    void register(int adType, GenericCallback callback);

    void onNotify(boolean success, String errorCode);

    void init(Context resp, String adType);
}
