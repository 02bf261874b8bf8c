/*
 * Adds to the lifecycle callbacks one hook receiving a finish callback as its result.
 */
package app.sdk.core.base.module.api;

import callback.FinishCallback;

public interface ResultListener extends LifecycleCallbacks {
    void onResult(FinishCallback result);
}
