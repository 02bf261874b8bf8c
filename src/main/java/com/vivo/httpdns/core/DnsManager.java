/*
 * Routes DNS lookups for one or more apps to per-app HttpDnsManager instances kept in a concurrent
 * map keyed by app name. init creates and stores an instance under the configured app name, or
 * under the context's package name when none is given. Every other method finds its instance
 * through getDns and forwards the call unchanged. Until init has stored a context, and whenever no
 * instance matches, calls go to a shared default instance that this class never passes to init.
 */
package com.vivo.httpdns.core;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.test.ApiInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * 服务管理类
 */
public class DnsManager implements DnsService {
    private static final String tag = null;
    /**
     * Keys are app names or package names. The concurrent map lets lookups from any thread run
     * while init adds entries.
     */
    private final Map<String, HttpDnsManager> dnsByApp = new ConcurrentHashMap<>(); //support multiple App
    /**
     * Fallback target for getDns, so callers never receive null.
     */
    private final HttpDnsManager defaultDns = new HttpDnsManager();
    /**
     * Null until the first init call. While null, getDns skips the map entirely.
     */
    private Context context;

    @Override
    public boolean init(Context context, ConfigOptions options) {
        // Stored before any checks, so even a duplicate or failed init makes getDns start
        // consulting the map.
        this.context = context;
        String packageN;
        // A null or empty app name falls back to the package name, which is also the key getDns
        // uses for an empty component.
        if (options != null && !TextUtils.isEmpty(options.getAppName())) {
            packageN = options.getAppName();
        } else {
            packageN = context.getPackageName();
        }
        boolean res = false;
        // A second init for the same key logs an error and returns false, leaving the existing
        // instance and its options untouched.
        if (dnsByApp.containsKey(packageN)) {
            String msg = EncryptedStringDecoder.decryptBase64(new byte[]{}, 193)+packageN;

            DnsLogger.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 68),msg );

        } else {
            HttpDnsManager d = new HttpDnsManager();
            res = d.init(context, options);
            // Only a successful init is stored. After a failure, calls for that name fall back to
            // defaultDns and init may be retried.
            if(res) {
                dnsByApp.put(packageN, d);
            }
        }
        return res;
    }



    /**
     * Like every service method below, this resolves component through getDns, so the call is
     * forwarded to whichever HttpDnsManager that returns.
     */
    @Override
    public DnsResult resolve(String component, String hostName) {
        HttpDnsManager dns = getDns(component);
        return dns.lookupHost(hostName);
    }

    /**
     * Picks the instance for an app name. For example, with only "com.a" stored, getDns("com.a")
     * returns that instance, while getDns("x") logs an error and returns defaultDns.
     */
    private HttpDnsManager getDns(String appName) {
        if (this.context == null) {

            DnsLogger.error(StringDecoder2.decode(new byte[]{}, 215), app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 57));
            return this.defaultDns;

        }
        HttpDnsManager dns = null;
        // Matches the key init uses when options carry no app name.
        if (TextUtils.isEmpty(appName)) {
            //try use package name of current application
            dns = dnsByApp.get(this.context.getPackageName());
        } else {
            if (dnsByApp.containsKey(appName)) {
                dns = dnsByApp.get(appName);
            }
        }
        // Unknown names, and a current package that was never registered, end here with an error
        // log.
        if (dns == null) {
            dns = defaultDns;
            String msg =EncryptedStringDecoder.decryptBase64(new byte[]{}, 72)+appName;
            DnsLogger.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 62), msg);
        }
        return dns;
    }

    @Override
    public void setCollector(String component, BaseCollector collector) {
        HttpDnsManager dns = getDns(component);
        dns.setCollector(collector);
    }

    @Override
    public String[] resolveHosts(String component, String hostName) {
        HttpDnsManager dns = getDns(component);
        return dns.getIpsByHost(hostName);
    }

    @Override
    public void resolveAsync(String component, String hostName, Callback callback) {
        HttpDnsManager dns = getDns(component);
        dns.resolveAsync(hostName,callback);

    }

    @Override
    public String[] resolveWithType(String component, String hostName, int netType) {
        HttpDnsManager dns = getDns(component);
        return dns.lookupIps(hostName, netType);
    }

    @Override
    public void resolveWithTypeAsync(String component, String hostName, int netType, Callback callback) {

        HttpDnsManager dns = getDns(component);
        dns.resolveAsyncWithTtl(hostName,netType,callback);
    }

    @Override
    public void resolveAsyncDns(String component, String hostName, DnsCallback<DnsResult> dnsCallback) {
        HttpDnsManager dns = getDns(component);
        dns.resolveHostAsync(hostName,dnsCallback);
    }

    @Override
    public DnsResult resolveWithIps(String component, String hostName, String[] ips) {
        HttpDnsManager dns = getDns(component);
        return dns.lookupHostWithHints(hostName,ips);
    }

    @Override
    public void resolveWithIpsAsync(String component, String hostName, String[] ips, DnsCallback<DnsResult> dnsCallback) {
        HttpDnsManager dns = getDns(component);
        dns.resolveHostAsyncWithHints(hostName,ips,dnsCallback);
    }

    @Override
    public void setDegradationFilter(String component, DegradationFilter filter) {
        HttpDnsManager dns = getDns(component);
        dns.setDegradationFilter(filter);
    }

    @Override
    public void setConfigOptions(String component, ConfigOptions options) {
        HttpDnsManager dns = getDns(component);
        dns.updateOptions(options);
    }

    @Override
    public void setApiInterface(String component, ApiInterface apiInterface) {
        HttpDnsManager dns= getDns(component);
        dns.setApiInterface(apiInterface);
    }
}
