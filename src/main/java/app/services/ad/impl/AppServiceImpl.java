package app.services.ad.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import sdk.core.base.common.service.ad.AdSource;
import ads.mediation.base.AdManager2;

/** Hands the app's and every Activity's lifecycle on to {@link AdManager2}. */
@ServiceImpl
public class AppServiceImpl implements AdSource {
    @Override
    public void onDestroy() {
        // only makes sure the instance exists
        AdManager2.getManager();
    }

    @Override
    public void onAppCreate(Application application, Context context) {
        AdManager2.getManager().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onAppAttach(Application application) {
        AdManager2.getManager().applicationOnCreate(application);
    }

    @Override
    public void init(Context context) {
        // the ad sources are set going by the game's ad requests
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdManager2.getManager().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AdManager2.getManager().activityOnPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // the ad sources have no stop hook
    }

    @Override
    public void onActivityCreated(Activity activity) {
        AdManager2.getManager().activityOnCreate(activity);
    }
}
