/*
 * Registry-backed singleton that coordinates usage timers and passes events and callbacks to the
 * ServiceLauncher singleton. init starts the launcher and installs one UsageTimer under key 0.
 * Until then the timer map is empty, and the start, pause, stop and resume loops do nothing.
 * trackActivity resumes timers only for an activity whose local class name matches the PromoConfig
 * target.
 */
package analytics.core;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import app.event.dispatch.ServiceLauncher;
import app.event.listener.StringCallback;
import app.cache.InstanceRegistry;
import app.config2.KvStore;
import app.config2.LogHelper;
import app.remote.config.PromoConfig;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * StatsManager 负责管理并统计应用使用时间，并记录事件
 */
public class StatsManager extends InstanceRegistry {
    /**
     * Keyed by int id; init fills only key 0, and calling init again replaces that timer and drops
     * its in-memory totals.
     */
    public final HashMap<Integer,UsageTimer> timers = new HashMap<>();

    public StatsManager() {
    }
    public static StatsManager getInstance() {
        return (StatsManager) getInstance(StatsManager.class);
    }

    public void saveVersion(int version) {
        KvStore.putInt(StringDecoder2.decode(new byte[]{}, 152), version);
    }

    public void init() {
        ServiceLauncher.getInstance().start();
        timers.put(0, new UsageTimer());
    }

    public void setCallback(StringCallback callback) {
        ServiceLauncher.getInstance().addStringCallback(callback);
    }

    public void startTimers() {
        if (timers.size()>0) {
            for (UsageTimer timer : timers.values()) {
                timer.start();
            }
        }
    }

    public void pauseTimers() {
        if (timers.size()>0) {
            for (UsageTimer timer : timers.values()) {
                timer.pause();
            }
        }
    }

    public void stopTimers() {
        if (timers.size()>0) {
            for (UsageTimer timer : timers.values()) {
                timer.stop();
            }
        }
    }

    /**
     * Passes the event to ServiceLauncher rather than EventDispatcher, so it bypasses the
     * dispatcher's counters and whitelist.
     */
    public void event(String event, HashMap<String, String> params) {
        ServiceLauncher.getInstance().setParams(event, params);
    }

    public void trackActivity(Activity activity) {
        if (activity != null && TextUtils.equals(activity.getLocalClassName(),
                PromoConfig.getInstance().getTarget()) && timers.size()>0) {
            LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 29), EncryptedStringDecoder.decryptBase64(new byte[]{}, 37));
            for (UsageTimer timer : timers.values()) {
                timer.resume();
            }
        }
    }
}
