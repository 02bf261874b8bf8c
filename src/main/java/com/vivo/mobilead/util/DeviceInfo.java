package com.vivo.mobilead.util;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** Device facts for the ad requests. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** The report name of an ad type. */
    public static String getRequestType(int adType) {
        return String.valueOf(adType);
    }

    /** The request flag of the ad types without their own. */
    public static int getDefaultFlag() {
        return 1;
    }

    public static JSONObject getDeviceInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("os", Build.VERSION.RELEASE);
        } catch (JSONException ignored) {
        }
        return json;
    }

    /** The text has wide (East Asian) characters, each as wide as two narrow ones. */
    public static boolean hasWideChars(String text) {
        for (int i = 0; text != null && i < text.length(); i++) {
            if (text.charAt(i) >= 0x2E80) {
                return true;
            }
        }
        return false;
    }
}
