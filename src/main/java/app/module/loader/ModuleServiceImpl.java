/*
 * Implements the ServiceKey lifecycle hooks by forwarding each call for the app or an Activity to
 * the single AnalyticsDispatcher, which is fetched again on every call. Activity stop is not
 * forwarded.
 */
package app.module.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import sdk.platform.common.base.service.key.ServiceKey;
import com.milevio.dispatch.AnalyticsDispatcher;

/** Hands the app's and every Activity's lifecycle on to {@link AnalyticsDispatcher}. */
@ServiceImpl
public class ModuleServiceImpl implements ServiceKey {
    @Override
    public void onDestroy() {
        // only makes sure the instance exists
        AnalyticsDispatcher.getInstance();
    }

    @Override
    public void onAppCreate(Application application, Context context) {
        // onAppCreate passes both the Application and the given context on to the dispatcher's
        // attach-base-context hook.
        AnalyticsDispatcher.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onAppAttach(Application application) {
        // onAppAttach goes to the dispatcher's application onCreate hook and passes only the
        // Application.
        AnalyticsDispatcher.getInstance().applicationOnCreate(application);
    }

    @Override
    public void init(Context context) {
        // The caller's context is handed on unchanged.
        AnalyticsDispatcher.getInstance().init(context);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // the analytics plugins have no stop hook
    }

    @Override
    public void onActivityCreated(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnCreate(activity);
    }
}
