/*
 * Holds the game's init settings and converts them to and from a String map. initCallback never
 * enters the map and is set only through its setter, and appType starts at 1 while both flags
 * start true.
 */
package com.vivo.unionsdk.open;

import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

/** The game's init settings; they travel to the client as a String map. */
public class VivoConfigInfo {
    private boolean passPrivacy = true;
    private int appType = 1;
    private String processName;
    private boolean selfCheck = true;
    private InitCallback initCallback;

    /**
     * The flags fall back to their current values, which are the defaults handed to
     * stringToBoolean. appType instead falls back to -1, so a map without appType turns the
     * default 1 into -1. processName is overwritten and becomes null when the key is absent.
     */
    public void fromMap(Map<String, String> map) {
        passPrivacy = Helpers.stringToBoolean(map.get("passPrivacy"), passPrivacy);
        appType = Helpers.stringToInt(map.get("appType"), -1);
        processName = map.get("processName");
        selfCheck = Helpers.stringToBoolean(map.get("selfCheck"), selfCheck);
    }

    public void appendToMap(Map<String, String> map) {
        map.put("passPrivacy", String.valueOf(passPrivacy));
        map.put("appType", String.valueOf(appType));
        // A null processName is left out, and fromMap then reads the missing key back as null.
        if (processName != null) {
            map.put("processName", processName);
        }
        map.put("selfCheck", String.valueOf(selfCheck));
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getProcessName() {
        return processName;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }
}
