/*
 * Records the lifecycle state of each activity in the process, keyed by the activity's hash code.
 * One set of lifecycle callbacks is registered with the Application, and each callback forwards
 * the activity and a state number to updateActivityState. That method inserts, updates or removes
 * the entry. Subclasses override updateActivityState to react to changes, and call it to keep the
 * map current.
 */
package com.vivo.unionsdk.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class ActivityTracker {

    /**
     * Maps an activity hash code to its ActivityInfo. An entry exists from the first recorded
     * state until state 6. getActivityInfos returns this same instance, so callers see later
     * changes.
     */
    public SparseArray<ActivityInfo> activityInfos = new SparseArray<>();

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            updateActivityState(activity, 1);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            updateActivityState(activity, 2);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            updateActivityState(activity, 3);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            updateActivityState(activity, 4);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            updateActivityState(activity, 5);
        }

        // Saving instance state is not a tracked state, so nothing is recorded here.
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            updateActivityState(activity, 6);
        }
    };

    public void registerCallbacks(Context context) {
        // Goes through the application context so the callbacks cover every activity of the
        // process, not just the one behind the passed context.
        Application application = (Application)context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregisterCallbacks(Context context) {
        // Removes the same callback instance that registerCallbacks added. Entries already
        // recorded stay in the map.
        Application application = (Application)context.getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    // 状态值：1 created，2 started，3 resumed，4 paused，5 stopped，6 destroyed
    public void updateActivityState(Activity act, int state) {
        // The hash code is the only identity kept, so the same activity object always maps to the
        // same entry.
        int key = act.hashCode();

        LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 218),
                StringDecoder2.decode(new byte[]{}, 42) + key + StringDecoder2.decode(new byte[]{}, 29) + state);
        // Destroyed activities are dropped so the map holds only live ones. For example, created
        // (1) puts a new entry, resumed (3) changes mState in place, and destroyed (6) removes it.
        // Any state other than 6 for an unknown key creates the entry with that state.
        if (state == 6) {
            activityInfos.remove(key);
        } else if (activityInfos.get(key) != null) {
            activityInfos.get(key).mState = state;
        } else {
            activityInfos.put(key, new ActivityInfo(act, state));
        }
    }

    public SparseArray<ActivityInfo> getActivityInfos() {
        return activityInfos;
    }
}
