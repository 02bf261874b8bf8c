package app.device2;

import com.device.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.config2.KvStore;
import app.database.EventReporter;

/**
 * The server's event lists, kept locally in KvStore as one JSON object: "direct" (events sent at
 * once), "listed" (events still sent when tracking is limited) and "groups" (event → group whose
 * events are held back). Held-back events are kept per group.
 */
public class RemoteConfigStore {
    public static final String KEY_CONFIG = "remote_event_config";
    public static final String KEY_HELD = "remote_event_held_";
    public static final String EVENT_DEVICE_INFO = "device_info";
    private static final RemoteConfigStore INSTANCE = new RemoteConfigStore();
    private final Set<String> direct = new HashSet<>();
    private final Set<String> listed = new HashSet<>();
    private final Map<String, Integer> groups = new HashMap<>();

    public static RemoteConfigStore getInstance() {
        return INSTANCE;
    }

    /** Reads the lists kept under KEY_CONFIG. */
    public synchronized void loadLocalConfig() {
        direct.clear();
        listed.clear();
        groups.clear();
        try {
            JSONObject config = new JSONObject(KvStore.getString(KEY_CONFIG, "{}"));
            readNames(config.optJSONArray("direct"), direct);
            readNames(config.optJSONArray("listed"), listed);
            JSONObject groupMap = config.optJSONObject("groups");
            if (groupMap != null) {
                for (java.util.Iterator<String> it = groupMap.keys(); it.hasNext(); ) {
                    String name = it.next();
                    groups.put(name, groupMap.optInt(name, -1));
                }
            }
        } catch (Exception e) {
            KvStore.remove(KEY_CONFIG);
        }
    }

    private static void readNames(JSONArray array, Set<String> into) {
        for (int i = 0; array != null && i < array.length(); i++) {
            into.add(array.optString(i));
        }
    }

    public synchronized boolean isInTertiaryGroup(String eventName) {
        return direct.contains(eventName);
    }

    public synchronized boolean isUnlisted(String eventName) {
        return listed.contains(eventName);
    }

    /** The event's hold-back group, or -1 for none. */
    public synchronized int groupOf(String eventName) {
        Integer group = groups.get(eventName);
        return group == null ? -1 : group;
    }

    /** Keeps a held-back event (as JSON) in its group's list. */
    public synchronized void recordEvent(int group, String eventName, Map<String, Object> params) {
        try {
            JSONArray held = new JSONArray(KvStore.getString(KEY_HELD + group, "[]"));
            JSONObject event = new JSONObject(params == null ? new HashMap<String, Object>() : params);
            event.put("event", eventName);
            held.put(event);
            KvStore.putString(KEY_HELD + group, held.toString());
        } catch (Exception e) {
            KvStore.remove(KEY_HELD + group);
        }
    }

    /** Sends the device's facts as one event at once. */
    public void uploadDeviceInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("device", DeviceInfo.getDeviceMeta());
        params.put("device_id", DeviceInfo.getHashedDeviceId());
        params.put("package", DeviceInfo.getAppPackageName());
        EventReporter.getInstance().submitEvent(EVENT_DEVICE_INFO, params);
    }
}
