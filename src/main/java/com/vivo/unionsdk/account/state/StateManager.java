/*
 * Holds one integer state shared by the whole process and notifies listeners when it changes, and
 * wraps a TopActivityTracker that supplies the current top activity. init registers the tracker's
 * callbacks and merges the given activity info. addListener replays the path up to the current
 * state on the UI thread, while setState notifies listeners on the calling thread and ignores
 * repeated values. The state starts at 1.
 */
package com.vivo.unionsdk.account.state;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.TopActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class StateManager {
    private TopActivityTracker activityTracker;
    private List<ActivityListener> listeners;
    /**
     * dispatchState handles the values 1 through 6; for any other value a new listener is replayed
     * only 1.
     */
    private int state;


    /**
     * The instance is built during class initialization of this holder on the first getInstance
     * call, and the JVM runs that initialization once.
     */
    private static class InstanceHolder {
        private static final StateManager INSTANCE = new StateManager();
    }

    private StateManager() {
        this.state = 1;
        this.listeners = new ArrayList<>();
        this.activityTracker = new TopActivityTracker();
    }

    public static StateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // Replays to a new listener the sequence of states leading up to the current one.
    private void dispatchState(ActivityListener listener) {
        // The value is captured before posting so the replay reflects the state at add time. For
        // example, state 5 replays 1, 2, 3; state 6 replays 1, 2; state 4 replays 1, 2, 3, 4.
        final int currentState = this.state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                listener.onStateChanged(1);
                if (currentState == 2 || currentState == 6) {
                    listener.onStateChanged(2);
                }
                if (currentState == 3 || currentState == 5) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                }
                if (currentState == 4) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                    listener.onStateChanged(4);
                }
            }
        });
    }

    public void init(Context context, SparseArray<ActivityInfo> activityInfoList) {
        this.activityTracker.registerCallbacks(context);
        this.activityTracker.mergeActivities(activityInfoList);
    }

    public Activity getCurrentActivity() {
        return this.activityTracker.getTopActivity();
    }

    public void addListener(ActivityListener listener) {
        // A listener that is already present is not added twice but still gets the replay again.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
        dispatchState(listener);
    }

    public void removeListener(ActivityListener listener) {
        this.listeners.remove(listener);
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        // Setting the current value only logs, so listeners never see the same state twice in a
        // row from this method.
        if (this.state == state) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 174), EncryptedStringDecoder.decode(new byte[]{}, 184) + state);
            return;
        }
        this.state = state;
        LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 181) + state);

        // Iterating over a copy lets a listener add or remove listeners inside onStateChanged
        // without a ConcurrentModificationException on this loop.
        for (ActivityListener listener : new ArrayList<>(this.listeners)) {
            listener.onStateChanged(state);
        }
    }
}
