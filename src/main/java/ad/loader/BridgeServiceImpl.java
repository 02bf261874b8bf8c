package ad.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.core.base.registry.model.ServiceType;
import com.OO.O.social.SocialAgentManager;

/** Hands the app's and every Activity's lifecycle on to {@link SocialAgentManager}. */
@ServiceImpl
public class BridgeServiceImpl implements ServiceType {
    @Override
    public void onDestroy() {
        // only makes sure the instance exists
        SocialAgentManager.getInstance();
    }

    @Override
    public void onAppCreate(Application application, Context context) {
        // the social platforms are loaded by init
    }

    @Override
    public void onAppAttach(Application application) {
        // the social platforms are loaded by init
    }

    @Override
    public void init(Context context) {
        SocialAgentManager.getInstance().init();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SocialAgentManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SocialAgentManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        SocialAgentManager.getInstance().activityOnStop(activity);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        SocialAgentManager.getInstance().activityOnCreate(activity);
    }
}
