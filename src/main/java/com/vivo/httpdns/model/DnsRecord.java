/*
 * Holds one host's DNS resolution result: its IP list, TTL, creation time in seconds, a cache key,
 * a server and a processing state. The static create methods fill in the host, IPs, TTL and time,
 * set the record type to the IPv4 ordinal, and derive the cache key from the host and the current
 * network through HttpDnsUtils.buildUrl. Expiry is checked in two ways: against the record's own
 * TTL, and against the configured cache time. updateState stores a state and, for states 2 and 4,
 * also adds it to a flag bit set; copy carries all twelve fields into a new record.
 */
package com.vivo.httpdns.model;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.IpType;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * 域名信息类
 */
public class DnsRecord {

    /**
     * Starts at -1 and changes only through setId or copy.
     */
    private long id = -1L;
    private int type = 200;
    private int recordType;
    /**
     * Bit set built by addFlag from the values 2 and 4 only, so it can hold only 0, 2, 4 or 6.
     */
    private int initFlag;
    /**
     * Last value given to updateState or setState; isFinished treats 8 as finished.
     */
    private int state;
    private int ttl;
    private long createTime;    // 秒数
    private String cacheKey;
    private String server;

    /**
     * The result has an empty IP list and TTL 0, so it is both isEmpty and isTransient.
     */
    public static DnsRecord fromHost(String host) {
        return create(host, new String[0], 0, now());
    }

    public static DnsRecord create(String host, String[] ips) {
        return create(host, ips, 0);
    }

    public static DnsRecord create(String host, String[] ips, int ttl) {
        return create(host, ips, ttl, now());
    }

    /**
     * The caller's ips array is stored as is, not copied.
     */
    public static DnsRecord create(String host, String[] ips, int ttl, long createTime) {
        DnsRecord record = new DnsRecord();
        record.host = host;
        record.recordType = IpType.IPV4.ordinal();
        record.ips = ips;
        record.ttl = ttl;
        record.createTime = createTime;
        // The key is built from the network detail at creation time, so the same host can get
        // different keys on different networks.
        record.cacheKey = HttpDnsUtils.buildUrl(host, IpType.IPV4);
        return record;
    }

    private String host;
    private String[] ips;

    @Override
    public int hashCode() {
        // Uses the same fields that equals compares, so equal records hash equally; changing any
        // of them through a setter changes the hash.
        return Arrays.hashCode(new Object[] {
                id, host, recordType, ttl, createTime, cacheKey
        }) * 31 + Arrays.hashCode(ips);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || DnsRecord.class != obj.getClass()) {
            return false;
        }

        DnsRecord dnsInfo = (DnsRecord) obj;

        // The type, initFlag, state, server and fromCache fields are ignored, so records that
        // differ only in processing state are equal.
        return id == dnsInfo.id && recordType == dnsInfo.recordType
                && ttl == dnsInfo.ttl && createTime == dnsInfo.createTime && objectsEqual(host, dnsInfo.host)
                && Arrays.equals(ips, dnsInfo.ips) && objectsEqual(cacheKey, dnsInfo.cacheKey);
    }

    private boolean objectsEqual(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getInitFlag() {
        return initFlag;
    }

    public int getState() {
        return state;
    }

    /**
     * Example: updateState(2) then updateState(4) leaves state 4 and initFlag 6; updateState(8)
     * sets state 8 and leaves initFlag unchanged.
     */
    public void updateState(int state) {
        setState(state);
        addFlag(state);
    }

    public void addFlag(int flag) {
        if (flag == 2 || flag == 4) {
            this.initFlag = this.initFlag | flag;
        }
    }

    @Override
    public String toString() {
        // The state, initFlag, type and server fields are not part of the text.
        return StringDecoder2.decode(new byte[]{}, 236) +
                id + StringDecoder2.decode(new byte[]{}, 90) + host + '\'' +
                EncryptedStringDecoder.decode(new byte[]{}, 255) + Arrays.toString(ips) +
                StringDecoder2.decode(new byte[]{}, 42) + recordType +
                StringDecoder2.decode(new byte[]{}, 206) + ttl +
                EncryptedStringDecoder.decode(new byte[]{}, 167) + createTime +
                EncryptedStringDecoder.decode(new byte[]{}, 74) + cacheKey + '\'' +
                EncryptedStringDecoder.decode(new byte[]{}, 244) + fromCache +
                '}';
    }


    public void setState(int state) {
        this.state = state;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Whole seconds since the epoch, truncated, matching the unit of createTime and ttl.
     */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public DnsRecord() {

    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Strictly greater: a record created at 100 with ttl 60 is still valid at 160 and expired at
     * 161.
     */
    public boolean isExpired() {
        return (now() - createTime) > ttl;
    }

    /**
     * 缓存时长未配置（<=0）或已超过缓存时长时视为过期
     */
    public boolean isCacheExpired(Config config) {
        // Multiplying by TimeUnit.SECONDS.toSeconds(1L), which is 1, keeps the configured value in
        // seconds as a long; with 300 and createTime 1000, the record expires at second 1301.
        long cacheTime = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1L);
        return cacheTime <= 0L || (now() - createTime) > cacheTime;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public int getTtl() {
        return ttl;
    }

    /**
     * Only the first entry is checked, so later invalid entries do not make this true.
     */
    public boolean hasNoValidIp() {
        if (this.ips == null || this.ips.length == 0) {
            return true;
        }
        return !HttpDnsUtils.isValidIp(this.ips[0]);
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    private boolean fromCache = false;


    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String[] getIps() {
        return ips;
    }

    public void setIps(String[] ips) {
        this.ips = ips;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public boolean isFinished() {
        return state == 8;
    }

    public boolean isEmpty() {
        return ips == null || ips.length == 0;
    }

    /** A record without a lifetime (local DNS, guaranteed IPs) is not kept in the cache. */
    public boolean isTransient() {
        return ttl <= 0;
    }

    public DnsRecord copy() {
        // The IP array is cloned so the copy's list can be replaced or edited without touching
        // this record.
        DnsRecord record = create(host, ips == null ? null : ips.clone(), ttl, createTime);
        record.id = id;
        record.type = type;
        record.recordType = recordType;
        record.initFlag = initFlag;
        record.state = state;
        // Overwrites the key that create just rebuilt from the current network, so the copy keeps
        // this record's original key.
        record.cacheKey = cacheKey;
        record.server = server;
        record.fromCache = fromCache;
        return record;
    }
}
