/*
 * Connects the SDK lifecycle callback interface to the LifecycleManager instance, forwarding each
 * event to one of its dispatch methods.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.core.base.module.api.LifecycleCallbacks;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleCallbacks {

    @Override
    public void onDestroy() {
        LifecycleManager.getInstance();
    }

    @Override
    public void onAppCreate(Application application, Context context) {
        LifecycleManager manager = LifecycleManager.getInstance();
        // onAppCreate goes down the attach-base-context path, which loads the plugin configs and
        // runs reInit before notifying listeners.
        manager.applicationAttachBaseContext(application);
    }

    @Override
    public void onAppAttach(Application application) {
        // onAppAttach goes to applicationOnCreate, which only notifies listeners.
        LifecycleManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void init(Context context) {
        LifecycleManager manager = LifecycleManager.getInstance();
        // Runs the init plugin pass, which does nothing after its first call.
        manager.init();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LifecycleManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LifecycleManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity) {
        LifecycleManager.getInstance().activityOnCreate(activity);
    }
}
