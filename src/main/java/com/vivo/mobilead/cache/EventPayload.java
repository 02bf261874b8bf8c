/*
 * Collects the package name, app version, device info and channel through setters, then writes
 * them into a JSONObject under four decoded keys. deviceInfo and channel default to "", while
 * pkgName and appVersion stay null until they are set. With Android's org.json, putting a null
 * value removes that key, so unset names are left out of the JSON.
 */
package com.vivo.mobilead.cache;

import com.vivo.mobilead.util.LogUtil;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONObject;

public class EventPayload {

    private String pkgName;
    private String appVersion;
    /**
     * Defaults to "", so this key is present even when the setter is never called.
     */
    private String deviceInfo = "";
    private String channel = "";

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Builds a new object on each call, so a caller may change the result without affecting this
     * payload.
     */
    public JSONObject toJson() {
        JSONObject object;
        try {
            object = new JSONObject();

            object.put(
                    StringDecoder2.decode(new byte[] {},
                            184),
                    pkgName);
            object.put(
                    EncryptedStringDecoder.decryptBase64(new byte[] {},
                            248),
                    appVersion);
            object.put(
                    EncryptedStringDecoder.decryptBase64(new byte[] {},
                            189),
                    deviceInfo);
            object.put(
                    EncryptedStringDecoder.decryptBase64(new byte[] {},
                            205),
                    channel);
        } catch (Exception e) {
            LogUtil.error(
                    EncryptedStringDecoder.decryptBase64(new byte[] {},
                            32),
                    EncryptedStringDecoder.decryptBase64(new byte[] {},
                            34) + e);
            // Any exception while putting a value is logged and null is returned instead of a
            // partly filled object, so callers must check for null.
            return null;
        }
        return object;
    }
}
