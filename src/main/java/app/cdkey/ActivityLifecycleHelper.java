/*
 * Forwards a host activity's lifecycle callbacks into a LifecycleRegistry and into SDK hooks, and
 * collects launch parameters from intents. The host must call each on* method from its matching
 * activity callback, because lifecycleRegistry, which getLifecycle exposes, only changes state
 * through these calls. handleDeeplink runs from handleIntent and onResume. It merges intent extras
 * and URI query parameters into one string map and stores that map in SdkConfig. onFocusChanged
 * asks the ad controller to check a background resume unless the hide-ad flag is 1.
 */
package app.cdkey;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import ads.mediation.base.AdController;
import app.config2.LogHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.remote.config.PromoConfig;
import app.sdk.core.SdkInitializer;
import app.sdk.core.StatReporter;

public class ActivityLifecycleHelper {
    public LifecycleRegistry lifecycleRegistry;

    /**
     * The registry is bound to the given owner, and its events come only from the on* methods
     * below.
     */
    public ActivityLifecycleHelper(LifecycleOwner owner) {
        lifecycleRegistry = new LifecycleRegistry(owner);
    }

    // 从Intent中提取deeplink参数并保存到SdkConfig
    public final void handleDeeplink(Intent intent) {
        if (intent == null) {
            return;
        }

        ComponentName component = intent.getComponent();
        // This is a substring match, so any component class name containing the target passes. A
        // null component, as with an implicit intent, skips all parsing.
        if (component != null && component.getClassName().contains(PromoConfig.getInstance().getTarget())) {
            Bundle extras = intent.getExtras();
            // Returning here also skips the data URI's query parameters, not just the extras.
            if (extras == null) {
                return;
            }

            HashMap<String, String> params = new HashMap();
            Set<String> keys = extras.keySet();
            Iterator<String> keyIterator = keys.iterator();
            // 记录所有key-value
            while(keyIterator.hasNext()) {
                String key = keyIterator.next();
                LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 149) + key + EncryptedStringDecoder.decryptBase64(new byte[]{}, 216) + extras.get(key));
                Object value = extras.get(key);
                // Keys mapped to null are left out of params. Each type is turned into text: a
                // Long 5 becomes "5" and a Boolean true becomes "true". Any other type falls
                // through to String.valueOf.
                if (value != null) {
                    if (value instanceof String) {
                        params.put(key, extras.getString(key));
                    } else if (value instanceof Long) {
                        params.put(key, String.valueOf(extras.getLong(key)));
                    } else if (value instanceof Integer) {
                        params.put(key, String.valueOf(extras.getInt(key)));
                    } else if (value instanceof Boolean) {
                        params.put(key, String.valueOf(extras.getBoolean(key)));
                    } else {
                        params.put(key, String.valueOf(extras.get(key)));
                    }
                }
            }

            // Query parameters are added after extras, so a name present in both keeps the query
            // value. getQueryParameter returns only the first value of a repeated name.
            Uri data = intent.getData();
            if (data != null) {
                Iterator queryNames = data.getQueryParameterNames().iterator();

                while(queryNames.hasNext()) {
                    String name = (String)queryNames.next();
                    String queryParameter = data.getQueryParameter(name);
                    params.put(name, queryParameter);
                    LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 132), EncryptedStringDecoder.decryptBase64(new byte[]{}, 215) + name + EncryptedStringDecoder.decryptBase64(new byte[]{}, 231) + queryParameter);
                }
            }

            // If nothing was collected, any map already stored in SdkConfig is kept.
            if (params.size() > 0) {
                SdkConfig.getInstance().setDeeplinkParams(params);
            }

        }
    }

    /**
     * The SDK sees the new intent before it is parsed for deeplink parameters.
     */
    public void handleIntent(Activity activity, Intent intent) {
        SdkInitializer.dispatchNewIntent(activity,intent);
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 89), EncryptedStringDecoder.decryptBase64(new byte[]{}, 234) + intent);
        handleDeeplink(intent);
    }

    public void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void onStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 44), StringDecoder2.decode(new byte[]{}, 148));
    }

    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * The registry reaches CREATED before the SDK pre-create hook runs, then stage 4 is reported
     * and fullscreen is applied to the activity.
     */
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        SdkInitializer.onActivityPreCreate(activity);
        StatReporter.advanceStage(4);
        PromoConfig.getInstance().applyFullscreen(activity);
    }

    /**
     * Only gaining focus triggers the check, and it runs for every flag value except 1.
     */
    public void onFocusChanged(boolean hasFocus) {
        int hideAdFlag = SdkConfig.getInstance().getHideAdFlag();
        if (hasFocus) {
            if (hideAdFlag != 1) {
                AdController.obtain().checkBackgroundResume();
            }
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkInitializer.dispatchActivityResult(activity, requestCode, resultCode, data);
    }


    /**
     * The activity's current intent is parsed again on every resume, so the same parameters are
     * stored again each time.
     */
    public void onResume(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        SdkInitializer.onActivityPreResume(activity);
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 22));
        handleDeeplink(activity.getIntent());
    }

    public void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onPause(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        SdkInitializer.onActivityPreDestroy(activity);
    }

    public void onRestart() {
    }
}
