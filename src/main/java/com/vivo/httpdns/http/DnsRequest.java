package com.vivo.httpdns.http;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.IpType;
import com.vivo.httpdns.request2.DnsCache;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request to one of a list of servers: the config request goes to the config's back domains
 * (this class), a host lookup to the DNS servers ({@link HttpRequest}). It also carries what the
 * lookup chain needs: the sources asked for (2 local DNS, 4 HTTP DNS, 8 guaranteed IPs), the
 * strategies still open in strategy mode, and the flags of a cached record.
 */
public class DnsRequest {
    public static final int DEFAULT_QUERY_TYPE = 14;

    protected final Config config;
    protected final DnsCache dnsCache;
    private final String host;
    private final List<String> servers;
    private int serverIndex;
    private final Map<String, String> extraParams = new LinkedHashMap<>();
    private int queryType = DEFAULT_QUERY_TYPE;
    private int mode;
    private boolean strategyMode;
    private int flags;
    private boolean uploadClientIps;
    private String[] clientIps;
    private boolean outOfWhiteList;
    private boolean httpOnly;
    private boolean succeeded;
    private final String[] failedIps = new String[0];

    public DnsRequest(Config config, DnsCache dnsCache, String host, List<String> servers) {
        this.config = config;
        this.dnsCache = dnsCache;
        this.host = host;
        this.servers = servers;
    }

    public String getHost() {
        return host;
    }

    /** The server asked now, or null when the list is empty. */
    public String getServer() {
        return serverIndex < servers.size() ? servers.get(serverIndex) : null;
    }

    /** Moves to the next server; false when there is none. */
    public boolean shiftServer() {
        if (serverIndex + 1 >= servers.size()) {
            return false;
        }
        serverIndex++;
        return true;
    }

    protected boolean hasNextServer() {
        return serverIndex + 1 < servers.size();
    }

    public boolean isHttps() {
        return config.isHttps();
    }

    /** Query parameters: the request's own ones, then those put by the caller. */
    public Map<String, String> getParams() {
        Map<String, String> params = new LinkedHashMap<>(baseParams());
        params.putAll(extraParams);
        return params;
    }

    /** The config request carries the device and app parameters. */
    protected Map<String, String> baseParams() {
        return dnsCache.getCommonParams();
    }

    public String getUrl() {
        String server = getServer();
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        StringBuilder url = new StringBuilder(isHttps() ? "https://" : "http://").append(server).append('/');
        char separator = '?';
        for (Map.Entry<String, String> param : getParams().entrySet()) {
            url.append(separator).append(encode(param.getKey())).append('=').append(encode(param.getValue()));
            separator = '&';
        }
        return url.toString();
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public void putParam(String key, String value) {
        extraParams.put(key, value);
    }

    public String getCacheKey() {
        return HttpDnsUtils.buildUrl(host, getIpType());
    }

    public IpType getIpType() {
        return IpType.IPV4;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    /** Sources whose records answer this request. */
    public int getSourceMask() {
        return queryType;
    }

    public boolean isDnsOnly() {
        return queryType == 2;
    }

    public boolean isHttpRequest() {
        return httpOnly;
    }

    public void setHttpOnly(boolean httpOnly) {
        this.httpOnly = httpOnly;
    }

    public boolean isCacheEnabled() {
        return config.getCacheTime() > 0;
    }

    /** Strategy mode: each of the given sources (bits) is asked once. */
    public void setMode(int mode) {
        this.mode = mode;
        this.strategyMode = true;
    }

    public boolean isStrategyMode() {
        return strategyMode;
    }

    public boolean hasStrategy(int strategy) {
        return (mode & strategy) != 0;
    }

    public void removeStrategy(int strategy) {
        mode &= ~strategy;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

    /** Another source may still be asked: not every asked source is among the cached record's flags. */
    public boolean isRetryEnabled() {
        int sources = queryType & 6;
        return (flags & sources) != sources;
    }

    public String[] getFailedIps() {
        return failedIps;
    }

    public void setUploadClientIps(boolean uploadClientIps) {
        this.uploadClientIps = uploadClientIps;
    }

    public boolean isUploadClientIps() {
        return uploadClientIps;
    }

    public void setClientIps(String[] clientIps) {
        this.clientIps = clientIps;
    }

    public String[] getClientIps() {
        return clientIps;
    }

    public void setOutOfWhiteList(boolean outOfWhiteList) {
        this.outOfWhiteList = outOfWhiteList;
    }

    public boolean isOutOfWhiteList() {
        return outOfWhiteList;
    }

    public int getAuthType() {
        return 0;
    }

    public boolean isOverseas() {
        return false;
    }

    public void markSucceeded() {
        succeeded = true;
    }

    public boolean isSucceeded() {
        return succeeded;
    }
}
