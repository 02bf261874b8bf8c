/*
 * Extends the base tracker to follow which activity is on top and to push state numbers to the
 * shared StateManager. Before storing a state through the base class, updateActivityState
 * remembers a resumed target activity as the top key and any other resumed activity as the last
 * key. After storing, it sets StateManager states unless the manager is in state 1.
 * mergeActivities folds in records from another tracker and subscribes to StateManager.
 * onStateChanged, on event 2, unsubscribes and replays the current state.
 */
package com.vivo.unionsdk.activity;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityChecker;
import com.vivo.unionsdk.account.state.ActivityListener;
import com.vivo.unionsdk.account.state.StateManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class TopActivityTracker extends ActivityTracker implements ActivityListener {

    /**
     * Both keys start at 0 and are only overwritten, never cleared. Once their entry is removed,
     * lookups by them return null.
     */
    private int topActivityKey;
    private int lastActivityKey;

    //将Activity信息合并到当前的记录中，
    //并记录下Resumed状态的Activity，作为TopActivity
    public void mergeActivities(SparseArray<ActivityInfo> activities) {
        // Existing entries win: only keys absent here are copied. A copied entry in state 3
        // becomes the top. If several are resumed, the last in SparseArray's ascending key order
        // is kept.
        for (int i = 0; i < activities.size(); i++) {
            int key = activities.keyAt(i);

            LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 43) + key);
            if (activityInfos.get(key) == null) {
                activityInfos.put(key, activities.valueAt(i));
                if (activities.valueAt(i).mState == 3) {
                    topActivityKey = key;
                }
            }
        }

        // 监听StateManager的事件，根据不同的事件做相应的响应
        StateManager.getInstance().addListener(this);
    }

    /**
     * Prefers the target activity, then the last other resumed activity, then null. For example,
     * once the top activity is destroyed, only the fallback can be returned.
     */
    public Activity getTopActivity() {
        ActivityInfo topInfo = activityInfos.get(topActivityKey);

        LOG.d(StringDecoder2.decode(new byte[]{}, 62), EncryptedStringDecoder.decryptBase64(new byte[]{}, 60) + topActivityKey
                + EncryptedStringDecoder.decryptBase64(new byte[]{}, 61) + topInfo);


        if (null != topInfo) {
            return topInfo.mActivity;
        }

        ActivityInfo lastInfo = activityInfos.get(lastActivityKey);
        if (null != lastInfo) {
            return lastInfo.mActivity;
        }

        return null;
    }

    @Override
    public void updateActivityState(Activity act, int state) {
        int key = act.hashCode();
        // Checked before the base call adds this activity, so it is true only for the first
        // activity recorded into an empty map.
        boolean needInitTopActivity = activityInfos.size() == 0;

        boolean topActivityPaused = false;
        boolean needChangeCountAndState = false;

        // Only state 3 changes a key. Pause (4) and stop (5) are noticed only for the current top
        // key.
        if (state == 3) {
            if (ActivityChecker.isTargetActivity(act.getClass().getCanonicalName())) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 158), EncryptedStringDecoder.decryptBase64(new byte[]{}, 154));
                topActivityKey = key;
            } else {
                LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 225));
                lastActivityKey = key;
            }
        } else if (topActivityKey == key && state == 5) {
            needChangeCountAndState = true;
            LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 11), EncryptedStringDecoder.decryptBase64(new byte[]{}, 107));
        } else if (topActivityKey == key && state == 4) {
            topActivityPaused = true;
            LOG.d(StringDecoder2.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 115));
        }


        LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 104), EncryptedStringDecoder.decryptBase64(new byte[]{}, 31) + key
                + EncryptedStringDecoder.decryptBase64(new byte[]{}, 5) + state);
        // Stores or removes the entry first, so the size check at the end sees the map after this
        // change, e.g. empty after the last destroy.
        super.updateActivityState(act, state);

        // While StateManager is in state 1, entries are still stored, but no state is pushed.
        if (StateManager.getInstance().getState() == 1) {
            return;
        }

        //设置状态
        if (needInitTopActivity) {
            StateManager.getInstance().setState(3);
        }
        if (needChangeCountAndState) {
            StateManager.getInstance().setState(7);
        }
        if (topActivityPaused) {
            StateManager.getInstance().setState(5);
        } else if (state == 3
                && ActivityChecker.isTargetActivity(act.getClass().getCanonicalName())) {
            StateManager.getInstance().setState(4);
        }

        if (activityInfos.size() == 0) {
            StateManager.getInstance().setState(6);
        }
    }

    @Override
    public void onStateChanged(int event) {
        // Listens only once: it unsubscribes, then sets 3 if anything is recorded and 4 if the top
        // entry still exists, in that order.
        if (event == 2) {
            StateManager.getInstance().removeListener(this);

            //取消监听，并根据当前记录的Activity更新状态
            if (activityInfos.size() > 0) {
                StateManager.getInstance().setState(3);
            }

            if (activityInfos.get(topActivityKey) != null) {
                StateManager.getInstance().setState(4);
            }
        }
    }
}
