package ad.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ads.mediation.base.AdManager2;
import app.sdk.core.base.module.api.LifecycleCallbacks;

/** The ad layer's lifecycle service: hands the application and Activity callbacks to AdManager2. */
public class BridgeServiceImpl implements LifecycleCallbacks {

    @Override
    public void onDestroy() {
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void onActivityResumed(Activity act) {
        AdManager2.getManager().activityOnResume(act);
    }

    @Override
    public void onActivityPaused(Activity act) {
        AdManager2.getManager().activityOnPause(act);
    }

    @Override
    public void onActivityStopped(Activity act) {
    }

    @Override
    public void onActivityCreated(Activity act) {
        AdManager2.getManager().activityOnCreate(act);
    }

    @Override
    public void onAppAttach(Application application) {
        AdManager2.getManager().applicationAttachBaseContext(application, application.getBaseContext());
    }

    @Override
    public void onAppCreate(Application application, Context context) {
        AdManager2.getManager().applicationOnCreate(application);
    }
}
