/*
 * Holds one app's remote config as fields mapped to preference keys by annotations, plus helpers
 * that turn the stored text into usable values. JSON-array fields are parsed afresh on each getter
 * call, server and error lists are split on commas, semicolons or whitespace, and numeric switches
 * become booleans. A fetch follows an order: beginFetch clears a volatile flag, and
 * shouldShiftServer stays true until success marks the fetch done and commits.
 */
package com.vivo.httpdns.config;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.model.AnnotatedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.text.StringDecoder2;

/**
 * Remote config of one app, kept in preferences: the servers (config back domains, http and https
 * DNS server lists), white list, pre-resolved domains, guaranteed IPs per domain, TTLs, provider,
 * strategy and switches. Lists arrive as JSON arrays; server lists as comma-separated addresses.
 */
@AnnotatedPreferences.PrefFile("httpdns_config")
public class Config extends AnnotatedPreferences {
    /** Separator of the guaranteed IPs of one host, as the guaranteed-IP handler splits them. */
    private static final String GUARANTEED_IP_SEPARATOR = StringDecoder2.decode(new byte[]{-56}, 228);

    /**
     * Each PrefField value is the preference key of the field below it; some keys differ from the
     * field names, e.g. error_ips for errorIpsStr.
     */
    @PrefField("back_domains")
    private String backDomains = "";
    @PrefField("white_list")
    private String whiteList = "";
    @PrefField("pre_parse_domains")
    private String preParseDomains = "";
    @PrefField("guaranteed_domain_ips")
    private String guaranteedDomainIps = "";
    @PrefField("http_server_ips")
    private String httpServerIps = "";
    @PrefField("https_server_ips")
    private String httpsServerIps = "";
    /**
     * These three keys sit in the GROUP_ENCRYPT group, apart from the others.
     */
    @PrefField(value = "account_id", group = GROUP_ENCRYPT)
    private String accountId = "";
    @PrefField(value = "secret", group = GROUP_ENCRYPT)
    private String secret = "";
    @PrefField(value = "token", group = GROUP_ENCRYPT)
    private String token = "";
    @PrefField("data_version")
    private String dataVersion = "";
    @PrefField("error_ips")
    private String errorIpsStr = "";
    @PrefField("sample_ratio")
    private String sampleRatio = "";
    @PrefField("delay_time")
    private int delayTime;
    @PrefField("expire_time")
    private int expireTime;
    @PrefField("provider")
    private int provider;
    @PrefField("strategy")
    private int strategy;
    @PrefField("cache_time")
    private int cacheTime;
    @PrefField("scheme")
    private int scheme;
    @PrefField("forbiden")
    private int forbiden;
    @PrefField("monitor_switch")
    private boolean monitorSwitch;
    @PrefField("pre_parse_switch")
    private boolean preParseSwitch;
    @PrefField("ip_guaranteed_enable")
    private boolean ipGuaranteedEnable;
    @PrefField("allow_http_only")
    private boolean allowHttpOnly;
    @PrefField("update_time")
    private long updateTime;

    /**
     * Not a preference field; volatile so a fetch marked done on one thread is seen by others.
     */
    private volatile boolean fetched;

    public Config(Context context, String appId) {
        super(context, appId);
        // Field initializers have run by now, so values that readAll sets are not overwritten by
        // the defaults above.
        readAll();
    }

    /**
     * Empty input, or text that is not a JSON array, gives an empty list. Example: ["a.com", "
     * b.com ", ""] gives [a.com, b.com]: empty items are skipped and the others trimmed.
     */
    private static List<String> jsonStrings(String json) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                String item = array.optString(i);
                if (!TextUtils.isEmpty(item)) {
                    list.add(item.trim());
                }
            }
        } catch (Exception e) {
            // not a JSON array: no entries
        }
        return list;
    }

    private static List<String> addresses(String list) {
        List<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(list)) {
            for (String item : list.split("[,;\\s]+")) {
                if (!item.isEmpty()) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public List<String> getBackDomains() {
        // A new list on each call, so callers may change it without touching the stored JSON.
        return jsonStrings(backDomains);
    }

    public void setBackDomains(String json) {
        // Stored as given and only parsed when a getter runs, so malformed JSON shows up later as
        // an empty list.
        this.backDomains = json;
    }

    public List<String> getWhiteList() {
        return jsonStrings(whiteList);
    }

    public void setWhiteList(String json) {
        this.whiteList = json;
    }

    public List<String> getPreParseDomains() {
        return jsonStrings(preParseDomains);
    }

    public void setPreParseDomains(String json) {
        this.preParseDomains = json;
    }

    /** JSON array of {"host": name, "ips": [addresses]}. */
    public void setGuaranteedDomainIps(String json) {
        this.guaranteedDomainIps = json;
    }

    /** The guaranteed IPs of the host, joined by the handler's separator; null when it has none. */
    public String getGuaranteedIps(String host) {
        if (TextUtils.isEmpty(guaranteedDomainIps) || host == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(guaranteedDomainIps);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // The first entry whose host matches exactly wins; entries that are not objects
                // are skipped.
                if (item != null && host.equals(item.optString("host"))) {
                    JSONArray ips = item.optJSONArray("ips");
                    // An entry without an ips array gives null, while an empty array gives an
                    // empty string.
                    if (ips == null) {
                        return null;
                    }
                    List<String> list = new ArrayList<>();
                    for (int j = 0; j < ips.length(); j++) {
                        list.add(ips.optString(j));
                    }
                    return TextUtils.join(GUARANTEED_IP_SEPARATOR, list);
                }
            }
        } catch (Exception e) {
            // not a JSON array: no guaranteed IPs
        }
        return null;
    }

    /** The DNS servers of the https or the http list. */
    public List<String> getServerIps(boolean https) {
        // Parsed afresh and wrapped read-only on each call, so later setter calls show up in the
        // next call.
        return Collections.unmodifiableList(addresses(https ? httpsServerIps : httpServerIps));
    }

    public Config setHttpServerIps(String ips) {
        this.httpServerIps = ips;
        return this;
    }

    public Config setHttpsServerIps(String ips) {
        this.httpsServerIps = ips;
        return this;
    }

    public String getAccountId() {
        return accountId;
    }

    public Config setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public String getSecret() {
        return secret;
    }

    public Config setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public String getToken() {
        return token;
    }

    public Config setToken(String token) {
        this.token = token;
        return this;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public Config setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
        return this;
    }

    public Config setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Config setExpireTime(int expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public int getProvider() {
        return provider;
    }

    public Config setProvider(int provider) {
        this.provider = provider;
        return this;
    }

    public int getStrategy() {
        return strategy;
    }

    public Config setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    /** Seconds a cached record is used; 0 turns the cache chain off. */
    public int getCacheTime() {
        return cacheTime;
    }

    public Config setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public Config setScheme(int scheme) {
        this.scheme = scheme;
        return this;
    }

    public boolean isHttps() {
        // Only scheme 1 means https; every other value, including the default 0, means http.
        return scheme == 1;
    }

    public boolean isForbiden() {
        // Only the value 1 counts as set.
        return forbiden == 1;
    }

    public Config setForbiden(int forbiden) {
        this.forbiden = forbiden;
        return this;
    }

    public String[] getErrorIpsOrRegexs() {
        // Uses the same splitting as the server lists, so entries may be separated by commas,
        // semicolons or whitespace.
        return addresses(errorIpsStr).toArray(new String[0]);
    }

    public Config setErrorIpsStr(String errorIpsStr) {
        this.errorIpsStr = errorIpsStr;
        return this;
    }

    public boolean isMonitorSwitch() {
        return monitorSwitch;
    }

    public Config setMonitorSwitch(boolean monitorSwitch) {
        this.monitorSwitch = monitorSwitch;
        return this;
    }

    public boolean isPreParseSwitch() {
        return preParseSwitch;
    }

    public Config setPreParseSwitch(boolean preParseSwitch) {
        this.preParseSwitch = preParseSwitch;
        return this;
    }

    public boolean isIpGuaranteedEnable() {
        return ipGuaranteedEnable;
    }

    public Config setIpGuaranteedEnable(boolean ipGuaranteedEnable) {
        this.ipGuaranteedEnable = ipGuaranteedEnable;
        return this;
    }

    public boolean isAllowHttpOnly() {
        return allowHttpOnly;
    }

    public Config setAllowHttpOnly(boolean allowHttpOnly) {
        this.allowHttpOnly = allowHttpOnly;
        return this;
    }

    /** Share of lookups reported to the collector, 0 to 1 (1 when unset or unreadable). */
    public float getSampleRatioValue() {
        try {
            // BaseCollector reports a lookup when a random float in [0, 1) is below this value:
            // 0.25 reports about a quarter, 0 none, and 1 or more all.
            return TextUtils.isEmpty(sampleRatio) ? 1f : Float.parseFloat(sampleRatio);
        } catch (NumberFormatException e) {
            return 1f;
        }
    }

    public Config setSampleRatio(String sampleRatio) {
        this.sampleRatio = sampleRatio;
        return this;
    }

    public void setUpdateTime(long updateTime) {
        // Milliseconds, as getNextUpdateTime adds milliseconds to it.
        this.updateTime = updateTime;
    }

    /** Milliseconds when the config is due again: last update plus expire and delay seconds. */
    public long getNextUpdateTime() {
        // Example: updateTime 1,000,000, expireTime 3600 and delayTime 60 give 1,000,000 + 3660 *
        // 1000 = 4,660,000.
        return updateTime + (expireTime + delayTime) * 1000L;
    }

    /** Starts a fetch: the next server is asked until {@link #success()}. */
    public void beginFetch() {
        fetched = false;
    }

    public boolean shouldShiftServer() {
        // True from beginFetch until success, and also before any fetch, since the flag starts
        // false.
        return !fetched;
    }

    /** A server answered: the config is saved. */
    public void success() {
        fetched = true;
        // The flag is set before commit, so a thread checking shouldShiftServer sees the fetch as
        // done even while saving.
        commit();
    }
}
