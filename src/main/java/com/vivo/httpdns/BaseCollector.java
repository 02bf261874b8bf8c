package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.request2.DnsCache;
import com.vivo.httpdns.trace2.DnsReport;
import com.vivo.httpdns.util.NetworkUtils;

import java.util.Random;

/**
 * Receives the trace of each lookup. {@link #dealEvent} fills in the network, applies the
 * config's monitor switch and sample ratio, and hands the report on as JSON.
 */
public abstract class BaseCollector {
    private final Random random = new Random();
    protected Config config;
    protected DnsCache dnsCache;

    public void init(Context context, Config config, DnsCache dnsCache) {
        this.config = config;
        this.dnsCache = dnsCache;
        init(context);
    }

    public abstract void init(Context context);

    public abstract void onEvent(String event);

    public void dealEvent(DnsReport report) {
        if (report == null || config == null || !config.isMonitorSwitch()) {
            return;
        }
        if (random.nextFloat() >= config.getSampleRatioValue()) {
            return;
        }
        report.setNetType(NetworkUtils.typeToName(NetworkUtils.getNetworkType()));
        report.setOperator(NetworkUtils.getOperatorNameCached());
        onEvent(report.toJson());
    }
}
