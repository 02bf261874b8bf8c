/*
 * Holds one resolved DNS answer, such as its address, TTL, expiry, carrier, CNAME, weight and
 * flags, built by chaining setters that each return the same instance. Only type and url are set
 * by the constructor, and createTime is fixed at construction. toJson turns the fields into a
 * JSONObject and adds region, extra and priority only after setDetailed(true). toString gives a
 * longer text form that always includes them. DnsReport reads the getters and toJson when it wraps
 * these items into a report.
 */
package com.vivo.httpdns.trace2;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class DnsItem {
    private String ip;
    private String isp;
    /**
     * Stored exactly as given to setTtl, with no unit conversion. DnsReport subtracts it from
     * expireTime, so both must use the same unit for that logged figure to mean anything.
     */
    private long ttl;
    /**
     * Set only through setExpireTime. DnsReport.create reads the first item's value as the
     * report's start time.
     */
    private long expireTime;
    private String domain;
    private String cname;
    private String region;
    private int priority;
    private boolean ipv6;
    private boolean https;
    private int weight;
    private int type;
    /**
     * Taken once when the object is built, so it records construction time, not the time of any
     * later setter call, and no setter changes it.
     */
    private final long createTime = System.currentTimeMillis();
    private String url;
    private boolean valid;
    private boolean secure;
    private String extra;
    /**
     * Defaults to false, so toJson leaves out region, extra and priority unless setDetailed(true)
     * is called first. toString ignores this flag.
     */
    private boolean detailed;

    public static final String KEY_WEIGHT = null;
    public static final String KEY_REGION = null;
    public static final String KEY_EXTRA = null;
    public static final String KEY_PRIORITY = null;
    public static final String KEY_IPV6 = null;
    public static final String KEY_HTTPS = null;

    public static final String KEY_DOMAIN = null;
    public static final String KEY_VALID = null;
    public static final String KEY_SECURE = null;
    public static final String KEY_IP = null;
    public static final String KEY_TTL = null;
    public static final String KEY_TYPE = null;
    public static final String KEY_ISP = null;
    public static final String KEY_CNAME = null;

    /**
     * Only type and url are set here. Every other field keeps its Java default (null, 0 or false)
     * until its setter runs, and setType can later overwrite type.
     */
    public DnsItem(int type, String url) {
        this.url = url;
        this.type = type;
    }

    /**
     * Each setter returns this so calls can chain, e.g. new DnsItem(t,
     * u).setIp(a).setTtl(60).setValid(true).
     */
    public DnsItem setValid(boolean valid) {
        this.valid = valid;
        return this;
    }

    public DnsItem setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public DnsItem setType(int type) {
        this.type = type;
        return this;
    }

    public DnsItem setSecure(boolean secure) {
        this.secure = secure;
        return this;
    }

    public DnsItem setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public DnsItem setCname(String cname) {
        this.cname = cname;
        return this;
    }

    public String getExtra() {
        return this.extra;
    }

    public boolean isValid() {
        return this.valid;
    }

    public int getWeight() {
        return this.weight;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public String getCname() {
        return this.cname;
    }

    /**
     * DnsReport.create compares this value against a fixed decoded string to pick which item's TTL
     * it logs.
     */
    public String getUrl() {
        return this.url;
    }

    public int getType() {
        return this.type;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public boolean isIpv6() {
        return this.ipv6;
    }

    public boolean isSecure() {
        return this.secure;
    }

    public boolean isHttps() {
        return this.https;
    }

    /**
     * Builds a fresh JSONObject on each call and always puts the nine core fields. A null string
     * field such as cname leaves its key absent, because JSONObject.put with a null value removes
     * the mapping.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder2.decode(new byte[0], 72), this.domain);
            json.put(EncryptedStringDecoder.decryptBase64(new byte[0], 171), this.valid);
            json.put(StringDecoder2.decode(new byte[0], 28), this.secure);
            json.put(EncryptedStringDecoder.decryptBase64(new byte[0], 19), this.ip);
            json.put(StringDecoder2.decode(new byte[0], 163), this.ttl);
            json.put(EncryptedStringDecoder.decryptBase64(new byte[0], 252), this.type);
            json.put(StringDecoder2.decode(new byte[0], 173), this.isp);
            json.put(StringDecoder2.decode(new byte[0], 41), this.cname);
            json.put(EncryptedStringDecoder.decryptBase64(new byte[0], 237), this.weight);

            // region, extra and priority are only written in detailed mode
            if (this.detailed) {
                json.put(StringDecoder2.decode(new byte[0], 194), this.region);
                json.put(EncryptedStringDecoder.decryptBase64(new byte[0], 235), this.extra);
                json.put(EncryptedStringDecoder.decryptBase64(new byte[0], 246), this.priority);
            }

            // The ipv6 and https keys are written only when true, so a reader must treat a missing
            // key as false.
            if (this.ipv6) {
                json.put(EncryptedStringDecoder.decryptBase64(new byte[0], 4), true);
            }

            if (this.https) {
                json.put(EncryptedStringDecoder.decryptBase64(new byte[0], 117), true);
            }

            return json;
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the partly filled object is still
            // returned, so callers never receive null.
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public String toString() {
        // Unlike toJson, this always includes region, extra, priority, ipv6 and https whatever the
        // detailed flag says. Null fields print as the text null.
        return EncryptedStringDecoder.decryptBase64(new byte[0], 65) + this.domain + "'" + EncryptedStringDecoder.decryptBase64(new byte[0], 56) + this.valid
                + StringDecoder2.decode(new byte[0], 75) + this.secure
                + StringDecoder2.decode(new byte[0], 181) + this.ip + "'"
                + StringDecoder2.decode(new byte[0], 132) + this.ttl
                + StringDecoder2.decode(new byte[0], 9) + this.region + "'"
                + EncryptedStringDecoder.decryptBase64(new byte[0], 85) + this.cname + "'" + StringDecoder2.decode(new byte[0], 106) + this.type
                + StringDecoder2.decode(new byte[0], 8) + this.isp + "'"
                + StringDecoder2.decode(new byte[0], 61) + this.extra
                + "'" + StringDecoder2.decode(new byte[0], 249) + this.priority + StringDecoder2.decode(new byte[0], 176) + this.weight
                + StringDecoder2.decode(new byte[0], 92) + this.ipv6
                + EncryptedStringDecoder.decryptBase64(new byte[0], 125) + this.https + "}";
    }

    public DnsItem setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public DnsItem setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    public DnsItem setIsp(String isp) {
        this.isp = isp;
        return this;
    }

    public DnsItem setRegion(String region) {
        this.region = region;
        return this;
    }

    public DnsItem setHttps(boolean https) {
        this.https = https;
        return this;
    }

    public String getRegion() {
        return this.region;
    }

    public DnsItem setTtl(long ttl) {
        this.ttl = ttl;
        return this;
    }

    public DnsItem setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public DnsItem setIpv6(boolean ipv6) {
        this.ipv6 = ipv6;
        return this;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getIsp() {
        return this.isp;
    }

    public DnsItem setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public String getIp() {
        return this.ip;
    }

    public String getDomain() {
        return this.domain;
    }

    public long getTtl() {
        return this.ttl;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a setter chain. It must be
     * called on its own before toJson to take effect.
     */
    public void setDetailed(boolean detailed) {
        this.detailed = detailed;
    }
}
