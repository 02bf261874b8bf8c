/*
 * Builds string key/value parameter maps for DNS lookup requests, plus a set of device and app
 * values gathered once when the object is built. The constructor fills a CommonParams snapshot,
 * and the getters and getDeviceParams read from it. buildRequestParams reads config.getProvider()
 * and sends the request to one of four private builders. Three of those add a timestamp and, when
 * a secret is configured, a lowercase hash signature. Every insert goes through ParamBuilder,
 * which drops empty keys and values, so a missing device value simply leaves no entry. The
 * generated uuid is kept in SharedPreferences, so later instances reuse it.
 */
package com.vivo.httpdns.request2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.util.DeviceInfo;
import com.vivo.httpdns.util.HttpDnsUtils;
import com.vivo.httpdns.util.PackageUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device values are fixed at construction, but config is queried on every call, so changes made
 * through the same Config object reach later requests.
 */
public class RequestParams implements DnsCache {

    private static final String TAG = null;

    private final Config config;
    private final CommonParams commonParams;

    /**
     * Runs device lookups and a SharedPreferences read, and sometimes a write, on the calling
     * thread. pkgName goes to PackageUtils.getPackageOrDefault, whose result becomes the appId
     * value.
     */
    public RequestParams(Context context, String pkgName,  Config config) {
        this.commonParams = new CommonParams(context, pkgName);
        this.config = config;
    }

    @Override
    public String getDeviceId() {
        // Returns whatever PackageUtils.getVersionCode produced in the CommonParams constructor,
        // since that is what the deviceId entry holds.
        return CommonParams.deviceId(this.commonParams).value;
    }

    @Override
    public Map<String, String> getCommonParams() {
        // Starts from a fresh device map, so the caller owns the result and may change it. Each
        // added pair is skipped when its key or value is empty.
        Map<String, String> params = this.getDeviceParams();
        ParamBuilder paramBuilder = new ParamBuilder();
        paramBuilder.addParam(params, StringDecoder2.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 109));

        // Read from config on each call; an empty or null data version leaves no entry.
        String dataVersion = this.config.getDataVersion();
        paramBuilder.addParam(params, EncryptedStringDecoder.decryptBase64(new byte[]{}, 43), dataVersion);

        String uuid = this.getUuid();
        paramBuilder.addParam(params, EncryptedStringDecoder.decryptBase64(new byte[]{}, 90), uuid);

        paramBuilder.addParam(params, StringDecoder2.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 173));
        return params;
    }

    @Override
    public String getUuid() {
        return CommonParams.uuid(this.commonParams).value;
    }

    @Override
    public String getAppId() {
        return this.commonParams.appId.value;
    }

    @Override
    public Map<String, String> getDeviceParams() {
        // Builds a new HashMap each call, so entry order is not defined. A Param whose value is
        // null or empty is left out; for example, operator stays unset when the manufacturer name
        // is empty.
        Map<String, String> deviceParams = new HashMap<String, String>();
        new ParamBuilder()
                .addEntry(deviceParams, CommonParams.osVersion(this.commonParams))
                .addEntry(deviceParams, CommonParams.deviceId(this.commonParams))
                .addEntry(deviceParams, CommonParams.model(this.commonParams))
                .addEntry(deviceParams, CommonParams.operator(this.commonParams))
                .addEntry(deviceParams, CommonParams.networkType(this.commonParams))
                .addEntry(deviceParams, this.commonParams.appId)
                .addEntry(deviceParams, CommonParams.sdkVersion(this.commonParams))
                .addEntry(deviceParams, CommonParams.carrier(this.commonParams));

        return deviceParams;
    }

    @Override
    public String getSdkVersion() {
        return CommonParams.sdkVersion(this.commonParams).value;
    }

    /**
     * Builds the signed request parameters for provider 4.
     */
    private Map<String, String> buildProvider4Params(DnsRequest request) {
        // Account id, host and timestamp are always offered to the map. The signature entry is
        // added only when a secret is configured.
        Map<String, String> params = new HashMap<String, String>();
        ParamBuilder paramBuilder = new ParamBuilder();

        String account = config.getAccountId();
        paramBuilder.addEntry(params, new Param(EncryptedStringDecoder.decryptBase64(new byte[]{}, 8), account));

        String host = request.getHost();
        paramBuilder.addEntry(params, new Param(StringDecoder2.decode(new byte[]{}, 15), host));

        // Current time in seconds plus two hours
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000 + TimeUnit.HOURS.toSeconds(2));
        // For example, 1,000,000,000,000 ms gives 1,000,000,000 s, and adding 7,200 s gives the
        // string "1000007200".
        paramBuilder.addEntry(params, new Param(StringDecoder2.decode(new byte[]{}, 64), timestamp));

        String secret = config.getSecret();
        // With no secret the map carries no signature entry, and the gap is only logged when
        // selfDebug is set.
        if (TextUtils.isEmpty(secret)) {
            if (DnsLogger.selfDebug) {
                DnsLogger.error(StringDecoder2.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 174));
            }
        } else {
            // The flag is read once, so all report logs in this call follow the same setting even
            // if it changes meanwhile.
            final boolean reportEnable = DnsLogger.reportEnabled;
            if (reportEnable) {
                DnsLogger.info(StringDecoder2.decode(new byte[]{}, 79), EncryptedStringDecoder.decryptBase64(new byte[]{}, 190) + request.getHost());
            }

            if (reportEnable) {
                // Only a fixed "***" mask is appended here, never the secret value.
                DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 52), StringDecoder2.decode(new byte[]{}, 164) + "***");
            }

            // Hashes host, a separator, the secret, a separator and the same timestamp string
            // already placed in the map, so the signed time and the sent time match. The hash text
            // is then lowercased.
            String sign = HttpDnsUtils.hashString(request.getHost() + StringDecoder2.decode(new byte[]{}, 55) + config.getSecret() +
                    StringDecoder2.decode(new byte[]{}, 248) + timestamp).toLowerCase();
            Param signParam = new Param(StringDecoder2.decode(new byte[]{}, 229), sign);
            if (reportEnable) {
                DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 40), EncryptedStringDecoder.decryptBase64(new byte[]{}, 187) + sign);
            }

            // Added last. If hashString returned an empty result, addWithPrefix would drop the
            // entry.
            paramBuilder.addEntry(params, signParam);
        }

        return params;
    }


    /**
     * Builds the request parameters for provider 3.
     */
    private Map<String, String> buildProvider3Params(DnsRequest request) throws Exception {
        // Host and token are added only when config.isHttps() is true. The two fixed pairs below
        // are always added. The caller catches the declared Exception.
        Map<String, String> params = new HashMap<String, String>();
        ParamBuilder paramBuilder = new ParamBuilder();

        if (config.isHttps()) {
            paramBuilder.addEntry(params, new Param(StringDecoder2.decode(new byte[]{}, 50), request.getHost()));
            paramBuilder.addEntry(params, new Param(StringDecoder2.decode(new byte[]{}, 253), config.getToken()));
        }

        // Both the key and the value here are fixed decoded strings, so the entry is the same for
        // every request.
        paramBuilder.addEntry(params, new Param(StringDecoder2.decode(new byte[]{}, 227), EncryptedStringDecoder.decryptBase64(new byte[]{}, 98)));

        paramBuilder.addEntry(params, new Param(StringDecoder2.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 181)));

        return params;
    }

    @Override
    public Map<String, String> buildRequestParams(DnsRequest request) {
        // This empty map is what gets returned when the provider is not 1 to 4, or when the
        // provider 3 builder throws.
        Map<String, String> params = new HashMap<String, String>();

        // getProvider() is called again in each else-if, so it must return a stable value for the
        // branches to be exclusive.
        if (config.getProvider() == 3) {
            if (DnsLogger.selfDebug) {
                DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 144));
            }
            try {
                // If buildProvider3Params throws, this assignment never happens and params stays
                // the empty map from above.
                params = buildProvider3Params(request);
            } catch (Exception e) {
                if (DnsLogger.selfDebug) {
                    DnsLogger.error(StringDecoder2.decode(new byte[]{}, 99), StringDecoder2.decode(new byte[]{}, 48), e);
                }
            }
        } else if (config.getProvider() == 4) {
            if (DnsLogger.selfDebug) {
                DnsLogger.info(StringDecoder2.decode(new byte[]{}, 37), EncryptedStringDecoder.decryptBase64(new byte[]{}, 204));
            }
            params = buildProvider4Params(request);
        } else if (config.getProvider() == 2) {
            if (DnsLogger.selfDebug) {
                DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 133));
            }
            params = buildProvider2Params(request);
        } else if (config.getProvider() == 1) {
            if (DnsLogger.selfDebug) {
                DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 4), EncryptedStringDecoder.decryptBase64(new byte[]{}, 250));
            }
            params = buildProvider1Params(request);
        }

        return params;
    }

    private Map<String, String> buildProvider2Params(DnsRequest request) {
        // Follows the provider 4 steps without the account entry, using its own key and separator
        // strings.
        Map<String, String> params = new HashMap<String, String>();
        ParamBuilder paramBuilder = new ParamBuilder();

        String host = request.getHost();
        paramBuilder.addEntry(params, new Param(EncryptedStringDecoder.decryptBase64(new byte[]{}, 100), host));

        // Current time in seconds plus two hours
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000 + TimeUnit.HOURS.toSeconds(2));
        paramBuilder.addEntry(params, new Param(StringDecoder2.decode(new byte[]{}, 3), timestamp));

        String secret = config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (DnsLogger.selfDebug) {
                DnsLogger.error(StringDecoder2.decode(new byte[]{}, 112), EncryptedStringDecoder.decryptBase64(new byte[]{}, 143));
            }
        } else {
            final boolean reportEnable = DnsLogger.reportEnabled;
            if (reportEnable) {

                DnsLogger.info(StringDecoder2.decode(new byte[]{}, 203), EncryptedStringDecoder.decryptBase64(new byte[]{}, 136) + request.getHost());
            }

            if (reportEnable) {
                DnsLogger.info(StringDecoder2.decode(new byte[]{}, 246), StringDecoder2.decode(new byte[]{}, 239) + "***");
            }

            // Same layout as the provider 4 signature: host, separator, secret, separator,
            // timestamp. It is lowercased before use.
            String sign = HttpDnsUtils.hashString(request.getHost() + EncryptedStringDecoder.decryptBase64(new byte[]{}, 13) + config.getSecret() +
                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 127) + timestamp).toLowerCase();
            Param signParam = new Param(EncryptedStringDecoder.decryptBase64(new byte[]{}, 125), sign);
            if (reportEnable) {

                DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 246), EncryptedStringDecoder.decryptBase64(new byte[]{}, 21) + sign);
            }

            paramBuilder.addEntry(params, signParam);
        }

        return params;
    }

    private Map<String, String> buildProvider1Params(DnsRequest request) {
        // Auth fields depend on request.getAuthType(): 0 adds the account id, 1 adds a fixed pair,
        // and any other value adds neither.
        Map<String, String> params = new HashMap<String, String>();
        ParamBuilder paramBuilder = new ParamBuilder();

        if (request.getAuthType() == 0) {
            String account = config.getAccountId();
            paramBuilder.addEntry(params, new Param(EncryptedStringDecoder.decryptBase64(new byte[]{}, 37), account));
        }

        if (request.getAuthType() == 1) {
            paramBuilder.addEntry(params, new Param(EncryptedStringDecoder.decryptBase64(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 53)));
        }

        String host = request.getHost();
        paramBuilder.addEntry(params, new Param(StringDecoder2.decode(new byte[]{}, 202), host));

        // Current time in seconds plus two hours
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000 + TimeUnit.HOURS.toSeconds(2));
        paramBuilder.addEntry(params, new Param(EncryptedStringDecoder.decryptBase64(new byte[]{}, 42), timestamp));

        String secret = config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (DnsLogger.selfDebug) {
                DnsLogger.error(StringDecoder2.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 186));
            }
        } else {
            final boolean reportEnable = DnsLogger.reportEnabled;
            if (reportEnable) {
                DnsLogger.info(StringDecoder2.decode(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 190) + request.getHost());
            }

            if (reportEnable) {
                DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 77), StringDecoder2.decode(new byte[]{}, 62) + "***");
            }

            // Uses HttpDnsUtils.hashStringWithAlgorithm rather than hashString, so this signature
            // can differ from the provider 2 and 4 signatures for the same input.
            String sign = HttpDnsUtils.hashStringWithAlgorithm(request.getHost() + StringDecoder2.decode(new byte[]{}, 145) + config.getSecret() +
                    StringDecoder2.decode(new byte[]{}, 187) + timestamp).toLowerCase();
            Param signParam = new Param(StringDecoder2.decode(new byte[]{}, 148), sign);
            if (reportEnable) {
                DnsLogger.info(StringDecoder2.decode(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 100) + sign);
            }

            paramBuilder.addEntry(params, signParam);
        }

        // The extra fixed pair is sent only for overseas requests.
        if (request.isOverseas()) {
            paramBuilder.addEntry(params, new Param(StringDecoder2.decode(new byte[]{}, 168), EncryptedStringDecoder.decryptBase64(new byte[]{}, 198)));
        }

        // appId comes from the CommonParams snapshot and is left out when it is null or empty.
        paramBuilder.addEntry(params, new Param(EncryptedStringDecoder.decryptBase64(new byte[]{}, 14), this.commonParams.appId.value));

        return params;
    }

    @Override
    public void putParam(Map<String, String> map, String key, String value) {
        // A null map is ignored. An empty key or value adds nothing, and an existing key is
        // overwritten.
        if (map != null) {
            new ParamBuilder().addEntry(map, new Param(key, value));
        }
    }

    /**
     * Each Param gets its key in the constructor and its value once there. The static accessors
     * return the same Param instances, so a setValue on one is seen by every later reader.
     */
    public static final class CommonParams {

        public final Param appId;
        private final Param deviceId;
        private final Param sdkVersion;
        private final Param model;
        private final Param osVersion;
        private final Param networkType;
        private final Param operator;
        private final Param carrier;
        private final Param uuid;

        /**
         * Order matters: all Params must exist and appId, carrier, networkType and deviceId must
         * be filled before the uuid block below concatenates their values.
         */
        private CommonParams(Context context, String compatibleAppkey) {
            this.appId = new Param(StringDecoder2.decode(new byte[]{}, 30), null);
            this.deviceId = new Param(EncryptedStringDecoder.decryptBase64(new byte[]{}, 176), null);
            this.sdkVersion = new Param(EncryptedStringDecoder.decryptBase64(new byte[]{}, 165), null);
            this.model = new Param(StringDecoder2.decode(new byte[]{}, 201), null);
            this.osVersion = new Param(EncryptedStringDecoder.decryptBase64(new byte[]{}, 183), null);
            this.networkType = new Param(StringDecoder2.decode(new byte[]{}, 167), null);
            this.operator = new Param(StringDecoder2.decode(new byte[]{}, 2), null);
            this.carrier = new Param(StringDecoder2.decode(new byte[]{}, 199), null);
            this.uuid = new Param(StringDecoder2.decode(new byte[]{}, 212), null);
            appId.setValue(PackageUtils.getPackageOrDefault(context, compatibleAppkey));
            deviceId.setValue(PackageUtils.getVersionCode(context));
            // A fixed number turned into the string "1800".
            sdkVersion.setValue(String.valueOf(1800));
            model.setValue(DeviceInfo.getRomVersion());
            osVersion.setValue("" + Build.VERSION.RELEASE);
            networkType.setValue(DeviceInfo.getDeviceModel() + "");

            String manufacturerName = DeviceInfo.getManufacturerName();
            // When the name is empty, operator keeps its null value and is omitted from device
            // params.
            if (!TextUtils.isEmpty(manufacturerName)) {
                operator.setValue(manufacturerName);
            }

            String deviceSerialNumber = DeviceInfo.getDeviceSerialNumber();
            if (!TextUtils.isEmpty(deviceSerialNumber)) {
                carrier.setValue(deviceSerialNumber);
            }


            // MODE_PRIVATE keeps the file to this app's uid.
            SharedPreferences sp = context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 28), Context.MODE_PRIVATE);

            // 读取本地UUID
            String currentUUID = sp.getString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 58), "");
            // The "" default means a missing key and a stored empty string both lead to generating
            // a new uuid.
            if (TextUtils.isEmpty(currentUUID)) {
                //使用UUID.randomUUID()的String方法拼接一个随机串
                UUID randomUUID = UUID.randomUUID();
                String s = EncryptedStringDecoder.decryptBase64(new byte[]{}, 209) + System.nanoTime();

                // 20 is only the starting capacity; the builder grows as the four values are
                // appended.
                StringBuilder sb = new StringBuilder(20);
                sb.append(StringDecoder2.decode(new byte[]{}, 42))
                        .append(appId.value)
                        .append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 41))
                        .append(carrier.value)
                        .append(StringDecoder2.decode(new byte[]{}, 190))
                        .append(networkType.value)
                        .append(StringDecoder2.decode(new byte[]{}, 252))
                        .append(deviceId.value);

                // Combines a random UUID, a nanoTime-based string and the device values, so two
                // calls almost never produce the same name.
                String userId = randomUUID.toString() + s + sb.toString();

                // UUID.nameUUIDFromBytes gives a type 3, name-based UUID, always in the
                // 36-character hyphenated form.
                String uuidString = UUID.nameUUIDFromBytes(userId.getBytes()).toString();//name里面放的是上面拼接出来的数据
                if (DnsLogger.selfDebug) {
                    DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 8), EncryptedStringDecoder.decryptBase64(new byte[]{}, 174) + uuidString);
                }
                // apply() writes asynchronously. The new value is used right away in memory, so
                // this instance does not wait for the write.
                sp.edit().putString(StringDecoder2.decode(new byte[]{}, 95), uuidString).apply();
                currentUUID = uuidString;
            }
            // Set on both paths, so uuid is never left null unless the stored string itself was
            // non-empty and odd.
            uuid.setValue(currentUUID);
        }

        /**
         * These static accessors hand out the live Param objects, not copies of their values.
         */
        public static Param deviceId(CommonParams params) {
            return params.deviceId;
        }

        public static Param sdkVersion(CommonParams params) {
            return params.sdkVersion;
        }

        public static Param uuid(CommonParams params) {
            return params.uuid;
        }

        public static Param osVersion(CommonParams params) {
            return params.osVersion;
        }

        public static Param model(CommonParams params) {
            return params.model;
        }

        public static Param operator(CommonParams params) {
            return params.operator;
        }

        public static Param networkType(CommonParams params) {
            return params.networkType;
        }

        public static Param carrier(CommonParams params) {
            return params.carrier;
        }
    }

    /**
     * The key is final and the value is public and mutable. The class works as a Map.Entry, so
     * ParamBuilder can take it in place of map entries.
     */
    public static class Param implements Map.Entry<String, String> {
        public String value;
        private final String key;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String getKey() {
            return this.key;
        }

        @Override
        public String getValue() {
            return this.value;
        }

        @Override
        public final boolean equals(Object o) {
            // Equal to any Map.Entry with the same key and value, not only to another Param. Null
            // keys and null values match each other.
            if (o == this) {
                return true;
            } else {
                if (o instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) o;
                    if (Param.equalsNullable(this.key, entry.getKey()) && Param.equalsNullable(this.value, entry.getValue())) {
                        return true;
                    }
                }

                return false;
            }
        }

        @Override
        public String setValue(String value) {
            // Returns the previous value, as Map.Entry requires.
            String temp = this.value;
            this.value = value;
            return temp;
        }

        private static boolean equalsNullable(Object o, Object o2) {
            // True when both are null or the same reference, otherwise it uses the first object's
            // equals.
            return o == o2 || o != null && o.equals(o2);
        }
    }

    /**
     * Has no state. Every method returns this so calls can be chained. The put* methods write to a
     * JSONObject and the add* methods write to a Map. Both skip empty strings.
     */
    public static class ParamBuilder {

        private ParamBuilder() {
        }

        /**
         * A null queryMap is a no-op. Each entry goes through putString, so empty values are
         * skipped.
         */
        public ParamBuilder putAll(JSONObject params, Map<String, String> queryMap) {
            if (queryMap != null) {
                for (Map.Entry<String, String> param : queryMap.entrySet()) {
                    this.putEntry(params, param);
                }
            }
            return this;
        }

        public ParamBuilder putEntry(JSONObject params, Map.Entry<String, String> param) {
            // A null entry is ignored and returns the builder unchanged.
            return param != null ? this.putString(params, param.getKey(), param.getValue()) : this;
        }

        public ParamBuilder putString(JSONObject params, String key, String value) {
            // Empty or null string values are dropped here, before putValue sees them.
            if (!TextUtils.isEmpty(value)) {
                this.putValue(params, key, value);
            }

            return this;
        }

        public ParamBuilder putInt(JSONObject params, String key, int value) {
            // A primitive boxes to a non-null value, so it is added whenever the key is non-empty,
            // including zero.
            return this.putValue(params, key, value);
        }

        public ParamBuilder putLong(JSONObject params, String key, long value) {
            return this.putValue(params, key, value);
        }

        public ParamBuilder putJson(JSONObject params, String key, JSONObject value) {
            return this.putValue(params, key, value);
        }

        private ParamBuilder putValue(JSONObject params, String key, Object value) {
            // Skips an empty key or a null value. The params object must be non-null. A
            // JSONException is swallowed and only logged under selfDebug.
            if (!TextUtils.isEmpty(key) && value != null) {
                try {
                    params.put(key, value);
                } catch (JSONException e) {
                    if (DnsLogger.selfDebug) {
                        DnsLogger.debug(StringDecoder2.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 119), e);
                    }
                }
            }

            return this;
        }

        public ParamBuilder addParam(Map<String, String> params, String key, String value) {
            // Uses an empty prefix, so the key is stored exactly as given.
            return this.addWithPrefix(params, key, value, "");
        }

        public ParamBuilder addEntry(Map<String, String> params, Map.Entry<String, String> param) {
            return this.addEntryWithPrefix(params, param, "");
        }

        public ParamBuilder addAll(Map<String, String> params, Map<String, String> queryMap) {
            // A null queryMap adds nothing. Entries with an empty key or value are skipped one by
            // one.
            if (queryMap != null) {
                for (Map.Entry<String, String> param : queryMap.entrySet()) {
                    this.addParam(params, param.getKey(), param.getValue());
                }
            }

            return this;
        }

        public ParamBuilder addEntryWithPrefix(Map<String, String> params, Map.Entry<String, String> param, String prefix) {
            // A null map or a null entry is ignored here. addWithPrefix itself does not check the
            // map.
            return params != null && param != null ? this.addWithPrefix(params, param.getKey(), param.getValue(), prefix) : this;
        }

        public ParamBuilder addWithPrefix(Map<String, String> params, String key, String value, String prefix) {
            // Only entries whose key and value are both non-empty are stored. The prefix is joined
            // to the front of the key, so prefix "p_" and key "k" give "p_k". The map must be
            // non-null.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {

                params.put(prefix + key, value);
            }

            return this;
        }

        /**
         * Returns null for a null map. Unlike the add methods, it keeps empty values and swaps a
         * null value for a fixed decoded string.
         */
        public JSONObject toJson(Map<String, String> params) {
            if (params == null) {
                return null;
            } else {
                JSONObject jsonParams = new JSONObject();

                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (value == null) {
                        value = EncryptedStringDecoder.decryptBase64(new byte[]{}, 202);
                    }

                    try {
                        jsonParams.put(key, value);
                    } catch (JSONException e) {
                        if (DnsLogger.selfDebug) {
                            DnsLogger.warn(EncryptedStringDecoder.decryptBase64(new byte[]{}, 15), EncryptedStringDecoder.decryptBase64(new byte[]{}, 187) + key, e);
                        }
                    }
                }

                return jsonParams;
            }
        }
    }
}
