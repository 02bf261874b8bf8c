/*
 * Keeps a running total of foreground milliseconds in KvStore and writes each added period as a
 * JSON record through EventReporter.insertRecord. handleEvent only raises a per-name counter in
 * KvStore, and flushReports leaves the upload to EventReporter. Both methods that read and then
 * write KvStore are synchronized, so two threads cannot lose each other's update.
 */
package app.device2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.config2.KvStore;
import app.database.EventReporter;

/** Foreground time and event counts, kept as records that EventReporter.flushReports uploads. */
public class RecordCache {
    public static final String RECORD_DURATION = "foreground_time";
    public static final String KEY_TOTAL_DURATION = "record_cache_total_ms";
    public static final String KEY_EVENT_COUNT = "record_cache_count_";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_KEY = "key";
    public static final String PARAM_VALUE = "value";
    public static final String PARAM_DURATION = "duration";
    public static final String PARAM_TOTAL = "total";
    private static final RecordCache INSTANCE = new RecordCache();

    public static RecordCache getInstance() {
        return INSTANCE;
    }

    /** Adds one foreground period (ms) to the total and keeps it as a record. */
    public synchronized void reportRecords(int duration) {
        // The total is a long, so it can grow past the int range. For example, 1000 ms added to a
        // stored 5000 keeps 6000.
        long total = KvStore.getLong(KEY_TOTAL_DURATION, 0) + duration;
        KvStore.putLong(KEY_TOTAL_DURATION, total);
        Map<String, Object> record = new HashMap<>();
        record.put(PARAM_DURATION, duration);
        record.put(PARAM_TOTAL, total);
        // Each record holds this period and the running total, for example
        // {"duration":1000,"total":6000}.
        EventReporter.getInstance().insertRecord(RECORD_DURATION, new JSONObject(record).toString());
    }

    /**
     * Takes no lock because it only builds a new map and touches no shared state.
     */
    public HashMap<String, Object> createParamsMap(int type, String key, String value) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(PARAM_TYPE, type);
        params.put(PARAM_KEY, key);
        params.put(PARAM_VALUE, value);
        return params;
    }

    /** Counts the event by its name. */
    public synchronized void handleEvent(String eventName, Map<String, Object> params) {
        // The counter key is the prefix plus the name, for example "record_cache_count_level_up";
        // params is not read.
        String key = KEY_EVENT_COUNT + eventName;
        KvStore.putInt(key, KvStore.getInt(key, 0) + 1);
    }

    public void flushReports() {
        EventReporter.getInstance().flushReports();
    }
}
