/*
 * Extends the lifecycle callbacks with two hooks: one for an activity's returned result with its
 * codes and intent, one for a newly delivered intent.
 */
package app.sdk.core.base.module.api;

import android.app.Activity;
import android.content.Intent;

public interface ActivityResultListener extends LifecycleCallbacks {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
