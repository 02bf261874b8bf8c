/*
 * Collects analytics events, enriches them with shared parameters and routes them to local storage
 * or upload, and times how long activities of the ad base type stay resumed. sendEvent is the main
 * path: an event is first checked by isBlocked, then filled by fillCommonParams, then either
 * parked in ConfigCache before initialization or handed to RecordCache, dispatchToHandler and the
 * pending queue afterwards. initialize must succeed once before events reach the pending queue.
 * The timing state in resumeTime is set by onActivityResume or markActiveTime and consumed by
 * onActivityPause.
 */
package app.device2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.device.DeviceInfo;
import app.config2.KvStore;
import app.config2.LogHelper;
import app.config2.TimeUtils;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.database.EventReporter;
import app.network.ConfigCache;

import org.json.JSONObject;

public class EventTracker {
    /**
     * Lazily created by getInstance on its first call.
     */
    public static EventTracker instance;
    /**
     * Only becomes true at the end of a fully successful initialize; until then sendEvent stores
     * events through ConfigCache instead of queuing them.
     */
    public boolean initialized = false; //初始化成功
    /**
     * Zero means no resume is being timed; a nonzero value is the time a timed activity became
     * visible.
     */
    public long resumeTime = 0;
    public Context appContext;
    public long lastActiveTime = 0;

    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void initCore()
    {
        ConfigCache.getInstance().initParams();
    }

    public void onActivityPause(Activity activity) {
        // The log message ends with the activity's local class name.
        LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 249), EncryptedStringDecoder.decryptBase64(new byte[]{}, 192) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            //正常退出时需要清空
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 225), EncryptedStringDecoder.decryptBase64(new byte[]{}, 200) + resumeTime);
            // Locked on this, the same monitor sendEvent holds, so the duration read and the reset
            // to zero happen together.
            synchronized (this) {
                if (resumeTime > 0) {
                    // For example, a resume at 1000 ms and a pause at 6000 ms give 5000 ms
                    // reported to RecordCache.
                    int duration = (int) (TimeUtils.getInstance().getCurrentDate().getTime() - resumeTime);
                    // Cleared before reporting so a second pause without a resume reports nothing.
                    resumeTime = 0;
                    if (duration > 0) {
                        RecordCache.getInstance().reportRecords(duration);
                    }
                }
            }
            // Pending events are uploaded on every pause of such an activity, whether or not a
            // duration was reported.
            EventReporter.getInstance().uploadPending();
        }
    }

    //获取启动状态
    public String getLaunchState() {
        long installTime = KvStore.getLong(EncryptedStringDecoder.decryptBase64(new byte[]{}, 56), 0);
        long currentTime = TimeUtils.getInstance().getCurrentDate().getTime();
        // 86400000 ms is 24 hours. When no time was stored the default 0 makes the difference
        // huge, so the first result is returned.
        if (currentTime - installTime >= 86400000L) {
            return EncryptedStringDecoder.decryptBase64(new byte[]{}, 83);
        }
        return EncryptedStringDecoder.decryptBase64(new byte[]{}, 222);
    }

    public void reportEvent(int eventType, String key, String value) {
        // The event type, key and value are packed into a parameter map by RecordCache and then
        // sent through the normal sendEvent path.
        HashMap<String, Object> eventMap = RecordCache.getInstance().createParamsMap(eventType, key, value);
        sendEvent(StringDecoder2.decode(new byte[]{}, 240), eventMap);
    }

    public final boolean dispatchToHandler(String eventName, Map<String, Object> eventMap) {
        // Events in this group are submitted directly to EventReporter; returning true tells
        // sendEvent not to add them to the pending queue as well.
        boolean isBlocked = RemoteConfigStore.getInstance().isInTertiaryGroup(eventName);
        if (isBlocked) {
            EventReporter.getInstance().submitEvent(eventName, eventMap);
            return true; //本事件已经被处理
        }
        return false;
    }

    public void saveSessionId(String sessionId) {
        KvStore.putString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 195), sessionId);
    }

    public void recordFirstLaunch() {
        long installTime = KvStore.getLong(EncryptedStringDecoder.decryptBase64(new byte[]{}, 217), 0);
        // Writes the current time only when nothing is stored under the key that was read, so
        // later calls do not overwrite it.
        if (installTime == 0) {
            KvStore.putLong(EncryptedStringDecoder.decryptBase64(new byte[]{}, 165), TimeUtils.getInstance().getCurrentDate().getTime());
        }
    }

    /**
     * Mutates the caller's map in place; existing entries with the same keys are replaced.
     */
    public void fillCommonParams(String eventName, Map<String, Object> params) {
        params.put(StringDecoder2.decode(new byte[]{}, 14), eventName); //事件名称
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 167), TimeUtils.getInstance().getCurrentDate().getTime()); //事件时间戳
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 37), UUID.randomUUID().toString());
        // Each call increments these two counters by one, so every filled event gets new counter
        // values.
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 71), ConfigCache.getInstance().addCounter(StringDecoder2.decode(new byte[]{}, 39), 1));
        params.put(StringDecoder2.decode(new byte[]{}, 187), ConfigCache.getInstance().addCounter(EncryptedStringDecoder.decryptBase64(new byte[]{}, 168), 1));
        // Stored as 1 or 0 rather than a boolean.
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 244), TimeUtils.getInstance().synced ? 1 : 0); //时间是否同步
        params.put(StringDecoder2.decode(new byte[]{}, 131), KvStore.getString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 168), ""));
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 8), TimeUtils.getInstance().getElapsedRealtime()); //运行时间
        //将Config内容附加到事件后端，和原始的内容合并
        HashMap configData = ConfigCache.getInstance().configMap;
        if (configData != null && configData.size() > 0) {
            LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 47), EncryptedStringDecoder.decryptBase64(new byte[]{}, 174) + configData);
            // Merged last, so ConfigCache entries override any same-named parameter put above.
            params.putAll(configData);
        }
    }

    public final String trimString(String text) {
        try {
            // TextUtils.isEmpty accepts null, so null or empty text is returned unchanged.
            if (!TextUtils.isEmpty(text)) {
                text = text.trim();
                LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 182), StringDecoder2.decode(new byte[]{}, 247) + text);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return text;
    }

    public void onActivityResume(Activity activity) {
        LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 251), EncryptedStringDecoder.decryptBase64(new byte[]{}, 161) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            // Keeps the earliest start time when several such activities resume before a pause.
            if (resumeTime == 0) {
                resumeTime = TimeUtils.getInstance().getCurrentDate().getTime();
            }
        }
    }

    public void putPublicParams(Map<String, Object> params) {
        // Parameters given here end up in the ConfigCache map that fillCommonParams merges into
        // every event.
        ConfigCache.getInstance().updateConfig(params);
    }

    public void trackEvent(String eventName, HashMap<String, Object> eventParams) {
        // Goes straight to EventReporter, skipping the blocking checks and common parameters that
        // sendEvent applies.
        EventReporter.getInstance().submitEvent(eventName, eventParams);
    }

    public void startBackgroundWork() {
        TaskScheduler.getInstance().start();
    }

    //初始化Application对象
    public void initApplication(Application context) {
        RemoteConfigStore.getInstance().loadLocalConfig();
        ConfigCache.getInstance().setup();
    }

    public void flushEvent(String s, HashMap<String, Object> mapParams) {
        //json转换成为字符串
        String json = new JSONObject(mapParams).toString();
        EventReporter.getInstance().insertRecord(s, json);
        EventReporter.getInstance().flushReports();
    }

    public synchronized void sendEvent(String eventName, Map<String, Object> mapParams) {
        try {

            // Blocked events are dropped or stored by isBlocked before the name is trimmed or any
            // parameters are added.
            if (isBlocked(eventName, mapParams)) {
                return;
            }

            eventName = trimString(eventName);
            if (mapParams == null) {
                mapParams = new HashMap<>();
            }

            // Only two specific event names receive the ConfigCache statistics map.
            if (StringDecoder2.decode(new byte[]{}, 202).equals(eventName) || EncryptedStringDecoder.decryptBase64(new byte[]{}, 33).equals(eventName)) {
                mapParams.putAll(ConfigCache.getInstance().buildStatsMap(eventName, 0));
            }
            fillCommonParams(eventName, mapParams);
            if (!initialized) {
                // Before initialization succeeds, events with their filled parameters are kept by
                // ConfigCache and not queued.
                ConfigCache.getInstance().saveRecord(eventName, mapParams);
                return;
            }

            RecordCache.getInstance().handleEvent(eventName, mapParams);

            boolean isBlocked = dispatchToHandler(eventName, mapParams);
            if (!isBlocked) {
                //本事件没有被屏蔽
                EventReporter.getInstance().insertPending(eventName, new JSONObject(mapParams).toString());
            }

            //统计事件数量
            int dbCount = EventReporter.getInstance().countRecords();
            // Uploads once the stored record count reaches 30, so events are sent in batches
            // rather than one by one.
            if (dbCount >= 30) {
                EventReporter.getInstance().uploadPending();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 184) + e);
        }
    }

    //设置用户ID
    public void setUserId(String str) {
        ConfigCache.getInstance().setUserId(str);
    }

    public boolean isBlocked(String eventName, Map<String, Object> mapParams) {
        // A retry limit of zero blocks every event.
        if (ConfigCache.getInstance().getMaxRetries() == 0) {
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 213));
            return true;
        }
        String networkState = KvStore.getString(StringDecoder2.decode(new byte[]{}, 70), "");
        // Drops the event when a stored state matches one value, unless the event is in
        // RemoteConfigStore's unlisted set.
        if (EncryptedStringDecoder.decryptBase64(new byte[]{}, 227).equals(networkState)
            && !RemoteConfigStore.getInstance().isUnlisted(eventName)) {
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 249), eventName + StringDecoder2.decode(new byte[]{}, 202) + networkState + StringDecoder2.decode(new byte[]{}, 150));
            return true;
        }
        int eventGroup = RemoteConfigStore.getInstance().groupOf(eventName);
        // groupOf returns -1 for events outside every group; grouped events are recorded by
        // RemoteConfigStore and reported as blocked.
        if (eventGroup != -1) {
            //存在于阻塞事件中
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 214), EncryptedStringDecoder.decryptBase64(new byte[]{}, 249) + eventName + StringDecoder2.decode(new byte[]{}, 69) + mapParams);
            //保存至本地
            RemoteConfigStore.getInstance().recordEvent(eventGroup, eventName, mapParams);
            return true;
        }
        return false;
    }

    public void markActiveTime() {
        lastActiveTime = TimeUtils.getInstance().getCurrentDate().getTime();
        // Also starts the timing when no resume time is set, so a later pause can report a
        // duration.
        if (resumeTime == 0) {
            resumeTime = TimeUtils.getInstance().getCurrentDate().getTime();
        }
    }

    public void recordStringEvent(String action, HashMap<String, String> mapParams) {
        ConfigCache.getInstance().putStringMap(action, mapParams);
    }

    public void initialize(Context app) {
        // Repeated calls return at once after success; after a failure initialized stays false and
        // the whole sequence runs again on the next call.
        if (initialized) {
            return;
        }
        LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 28), EncryptedStringDecoder.decryptBase64(new byte[]{}, 184));
        appContext = app;
        try {

            //初始化关键参数
            initCore();

            // Resets a stored integer to zero at the start of every attempt.
            ConfigCache.getInstance().storeInt(StringDecoder2.decode(new byte[]{}, 69), 0);

            RemoteConfigStore.getInstance().uploadDeviceInfo();

            TimeUtils.getInstance().syncTime();


            EventReporter.getInstance().initHelpers(app);

            //数据收集执行
            DeviceInfo.getInstance().collect();

            // RecordCache is flushed before the scheduler starts and before ConfigCache reloads
            // its stored records and values.
            RecordCache.getInstance().flushReports();

            TaskScheduler.getInstance().start();

            ConfigCache.getInstance().loadRecords();
            ConfigCache.getInstance().loadPendingValues();

            // Pending events are uploaded last, after every helper above is prepared.
            EventReporter.getInstance().uploadPending();
            //最终一切成功
            initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
            LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 174), EncryptedStringDecoder.decryptBase64(new byte[]{}, 213) + e);
        }
    }
}
