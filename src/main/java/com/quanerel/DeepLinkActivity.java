/*
 * Gathers launch parameters from the starting intent and hands them to the splash and launch flow.
 * onCreate turns the intent's extras, plus the query parameters of a URI whose scheme and host
 * prefix match, into a string map and passes it to SdkConfig. If the activity was only brought to
 * the front, the intent goes to SdkInitializer and the activity finishes. Otherwise it starts the
 * splash flow, copies the extras and data, and after 500 ms passes them to SplashLauncher. A
 * permission result with request code 1 records denials, then launches the target activity.
 */
package com.quanerel;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.HashMap;
import java.util.List;

import app.cdkey.SdkConfig;
import app.cdkey.SplashLauncher;
import app.config2.Handlers;
import app.config2.LogHelper;
import app.config2.KvStore;
import app.sdk.core.StatReporter;
import app.sdk.core.SdkInitializer;
import app.config4.StorageConfig;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class DeepLinkActivity extends Activity {

    private final String TAG = EncryptedStringDecoder.decryptBase64(new byte[]{}, 70);
    /**
     * A copy of the launch extras, set in onCreate and read by the delayed splash callback; it
     * stays null when the intent had no extras.
     */
    private Bundle intentBundle;
    /**
     * The launch data URI, set only when the intent's data string is non-null, so the delayed
     * callback may receive null.
     */
    private Uri intentData;
    private final String TASK_DATA = EncryptedStringDecoder.decryptBase64(new byte[]{}, 191);

    /**
     * Returns null only for a null intent, otherwise a map that may be empty. Extras are added
     * first and query parameters after, so a query parameter that shares a name with an extra
     * overwrites the extra's value.
     */
    private HashMap<String, String> parserIntentForScheme(Intent intent) {
        if (intent == null) {
            return null;
        }
        HashMap<String, String> urlParameters = new HashMap<>();
        String activityAction = intent.getAction();
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 166),
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 148) + intent);
        Bundle funnelBundle = intent.getExtras();
        if (funnelBundle != null) {
            for (String key : funnelBundle.keySet()) {
                LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 99),
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 220) + key
                        + StringDecoder2.decode(new byte[]{}, 8) + funnelBundle.get(key));
                Object object = funnelBundle.get(key);
                // Extras whose value is null are skipped, so their keys never appear in the map.
                if (object == null) {
                } else if (object instanceof String) {
                    urlParameters.put(key, funnelBundle.getString(key));
                } else if (object instanceof Long) {
                    urlParameters.put(key, String.valueOf(funnelBundle.getLong(key)));
                } else if (object instanceof Integer) {
                    urlParameters.put(key, String.valueOf(funnelBundle.getInt(key)));
                } else if (object instanceof Boolean) {
                    urlParameters.put(key, String.valueOf(funnelBundle.getBoolean(key)));
                } else {
                    // Any other value type is stored through String.valueOf, so a Double of 1.5 is
                    // stored as "1.5".
                    urlParameters.put(key, String.valueOf(funnelBundle.get(key)));
                }
            }
        } else {
            LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 171),
                    StringDecoder2.decode(new byte[]{}, 235));
        }
        Uri uri = intent.getData();
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 91),
                StringDecoder2.decode(new byte[]{}, 199) + uri);
        // Query parameters are read only when the intent has both a non-empty action and data;
        // otherwise the map holds just the extras.
        if (TextUtils.isEmpty(activityAction) || uri == null) {
            return urlParameters;
        }
        String host = uri.getHost();
        String scheme = uri.getScheme();
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 194),
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 146) + host
                + StringDecoder2.decode(new byte[]{}, 124) + scheme);
        // Both the scheme and the host prefix must match. For a query such as ?a=1&b=2 this adds
        // a→1 and b→2, and a name that repeats keeps only its first value, since getQueryParameter
        // returns the first.
        if (TextUtils.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 45), scheme)
                && host.startsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 77))) {
            for (String key2 : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(key2);
                urlParameters.put(key2, value);
                LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 10),
                        StringDecoder2.decode(new byte[]{}, 145) + key2
                        + EncryptedStringDecoder.decryptBase64(new byte[]{}, 186) + value);
            }
        }
        return urlParameters;
    }

    /**
     * Joins the short name of each running task's base activity, for up to 10 tasks, and saves the
     * string in KvStore; nothing is saved when the result is empty.
     */
    public void getActivityList() {
        ActivityManager manager = (ActivityManager) getSystemService(StringDecoder2.decode(new byte[]{}, 105));
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(10);
        if (runningTaskInfos != null) {
            StringBuffer activityList = new StringBuffer();
            for (int i = 0; i < runningTaskInfos.size(); i++) {
                Log.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 131),
                        StringDecoder2.decode(new byte[]{}, 16)
                        + runningTaskInfos.get(i).baseActivity.toShortString()
                        + EncryptedStringDecoder.decryptBase64(new byte[]{}, 122)
                        + runningTaskInfos.get(i).id);
                String pkgName = runningTaskInfos.get(i).baseActivity.toShortString();
                if (!TextUtils.isEmpty(pkgName)) {
                    // The separator goes after every entry except the one at the last index, so
                    // tasks A, B and C give A, B and C joined by two separators.
                    if (i == runningTaskInfos.size() - 1) {
                        activityList.append(pkgName);
                    } else {
                        activityList.append(pkgName + StringDecoder2.decode(new byte[]{}, 246));
                    }
                }
            }
            if (activityList.length() > 0) {
                KvStore.putString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 182), activityList.toString());
            }
        }
    }

    @Override
    @RequiresApi(api = 19)
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 219),
                StringDecoder2.decode(new byte[]{}, 69));
        StorageConfig.getInstance();
        Intent intent = getIntent();
        HashMap<String, String> parameters = parserIntentForScheme(intent);
        // setDeeplinkParams is called only for a non-empty map, so a launch with no extras and no
        // matching query does not call it.
        if (parameters != null && parameters.size() > 0) {
            SdkConfig.getInstance().setDeeplinkParams(parameters);
        }
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a launch that reused an existing task; the intent
        // is forwarded and this instance closes without starting the splash flow.
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            SdkInitializer.dispatchNewIntent(null, intent);
            finish();
        } else {
            SplashLauncher.getInstance().onStartup(this);
            StatReporter.advanceStage(2);
            if (getIntent() != null) {
                Bundle bd = getIntent().getExtras();
                if (bd != null) {
                    // The extras are copied into a new Bundle that the delayed callback reads
                    // later.
                    intentBundle = new Bundle(bd);
                }
                if (getIntent().getDataString() != null) {
                    intentData = getIntent().getData();
                }
            }
            // The callback runs 500 ms after onStartup and reads intentData and intentBundle, both
            // of which must be assigned above before it fires.
            Handlers.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SplashLauncher.getInstance().onActivityCreate(DeepLinkActivity.this, intentData, intentBundle);
                }
            }, 500L);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. Back and home are consumed by returning true, and every
        // other key goes to the default handling.
        if (keyCode != 4 && keyCode != KeyEvent.KEYCODE_HOME) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogHelper.logWarn(EncryptedStringDecoder.decryptBase64(new byte[]{}, 133),
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 195) + requestCode);
        // Only request code 1 is handled. Each denied entry, with a grant result of -1
        // (PERMISSION_DENIED), writes the current time under a single KvStore key, so with several
        // denials the last write remains.
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == -1) {
                    KvStore.putLong(StringDecoder2.decode(new byte[]{}, 240), System.currentTimeMillis());
                }
                LogHelper.logWarn(StringDecoder2.decode(new byte[]{}, 98),
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 164) + permissions[i]
                        + EncryptedStringDecoder.decryptBase64(new byte[]{}, 98) + grantResults[i]);
            }
            // The report is sent only on API 19 and above, but launchTargetActivity runs on every
            // version.
            if (Build.VERSION.SDK_INT >= 19) {
                StatReporter.reportKey(StringDecoder2.decode(new byte[]{}, 20));
            }
            SplashLauncher.getInstance().launchTargetActivity(this);
        }
    }
}
