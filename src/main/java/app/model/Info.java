package app.model;

import com.device.DeviceInfo;

import java.util.UUID;

import app.config2.Md5Util;

/**
 * A paid order as the game receives it: its token (the order id), a nonce and time, the app and
 * device it belongs to, and a signature over token, nonce and time.
 */
public class Info {
    public static final String PLATFORM = "android";
    private final String token;
    private final String nonce;
    private final long timestamp;
    private final String appKey;
    private final String deviceId;

    public Info(String token) {
        this.token = token;
        this.nonce = UUID.randomUUID().toString().replace("-", "");
        this.timestamp = System.currentTimeMillis();
        this.appKey = DeviceInfo.getAppPackageName();
        this.deviceId = DeviceInfo.getHashedDeviceId();
    }

    public String getToken() {
        return token;
    }

    public String getNonce() {
        return nonce;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSignature() {
        return Md5Util.md5(token + nonce + timestamp);
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPlatform() {
        return PLATFORM;
    }
}
