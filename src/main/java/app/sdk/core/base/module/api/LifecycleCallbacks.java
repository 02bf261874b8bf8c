/*
 * Base contract that several interfaces in this package extend, bundling application hooks for
 * attach and create, activity hooks for create, resume, pause and stop, plus init with a context
 * and destroy.
 */
package app.sdk.core.base.module.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface LifecycleCallbacks {
    void onDestroy();

    void init(Context mResources);

    void onActivityResumed(Activity act);

    void onActivityPaused(Activity act);

    void onActivityStopped(Activity act);

    void onActivityCreated(Activity act);

    void onAppAttach(Application application);

    void onAppCreate(Application application, Context mResources);
}
