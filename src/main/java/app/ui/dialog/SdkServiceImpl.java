package app.ui.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.core.base.module.api.ActivityResultListener;

@ServiceImpl
public class SdkServiceImpl implements ActivityResultListener {
    @Override
    public void onDestroy() {
        // only makes sure the instance exists
        OrderPayFacade.getInstance();
    }

    @Override
    public void onAppCreate(Application application, Context context) {
        OrderPayFacade audata = OrderPayFacade.getInstance();
        audata.applicationAttachBaseContext(application, context);
    }

    @Override
    public void onAppAttach(Application app) {
        OrderPayFacade audata = OrderPayFacade.getInstance();
        audata.applicationOnCreate(app);
    }

    @Override
    public void onActivityResult(final Activity ctx, final int requestCode, final int resultCode, Intent data) {
        OrderPayFacade audata = OrderPayFacade.getInstance();
        audata.activityOnActivityResult(ctx, requestCode, resultCode, data);
    }

    @Override
    public void init(Context context) {
        OrderPayFacade audata = OrderPayFacade.getInstance();
        audata.init(context);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        OrderPayFacade audata = OrderPayFacade.getInstance();
        audata.activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        OrderPayFacade audata = OrderPayFacade.getInstance();
        audata.activityOnPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity) {
        OrderPayFacade audata = OrderPayFacade.getInstance();
        audata.activityOnCreate(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        OrderPayFacade audata = OrderPayFacade.getInstance();
        audata.activityOnNewIntent(intent);
    }
}
