/*
 * Value object for one lookup. Host, IPs and TTL are fixed at construction; code and message are
 * set afterwards by chained setters, e.g. DnsResult.empty(host).setCode(c).setMsg(m).
 */
package com.vivo.httpdns;

import com.vivo.httpdns.model.DnsRecord;

/** Result of one lookup: host, IPs, TTL, a code (0 on success) and a message. */
public class DnsResult {
    private final String host;
    private final String[] ips;
    private final int ttl;
    /**
     * Stays -1 until setCode is called.
     */
    private int code = -1;
    private String msg;

    public DnsResult(DnsRecord record) {
        this(record.getHost(), record.getIps(), record.getTtl());
    }

    public DnsResult(String host, String[] ips) {
        // Without a record the TTL is 0.
        this(host, ips, 0);
    }

    private DnsResult(String host, String[] ips, int ttl) {
        this.host = host;
        // Null IPs become an empty array, so getIps never returns null.
        this.ips = ips == null ? new String[0] : ips;
        this.ttl = ttl;
    }

    public static DnsResult empty(String host) {
        return new DnsResult(host, new String[0]);
    }

    public DnsResult setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getHost() {
        return host;
    }

    public String[] getIps() {
        // Returns the held array itself, so changes made by a caller show in this result.
        return ips;
    }

    public int getTtl() {
        return ttl;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
