/*
 * Records timing and result data as DnsItem spans from interceptor chain callbacks, but only for
 * interceptors whose names appear in a fixed list of four. A start pushes a span onto spanStack
 * and a finish pops it, so calls must nest the way the chain does, and responses fill in the
 * innermost open span. Every started interceptor is also held in activeInterceptors. When that
 * stack empties with dispatching enabled, the spans go to the collector in a DnsReport.
 */
package com.vivo.httpdns.trace;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.chain.Interceptor;
import com.vivo.httpdns.chain.InterceptorListener;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.intercept.DnsCacheInterceptor;
import com.vivo.httpdns.f.resolve.HttpRequestInterceptor;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.model.DnsRecord;
import com.vivo.httpdns.trace2.DnsItem;
import com.vivo.httpdns.trace2.DnsReport;
import com.vivo.httpdns.response.DnsResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * 负责拦截器链的数据监控
 *
 */
public class InterceptorTracer implements InterceptorListener<DnsResponse> {

    private static final String TAG = null;
    private final BaseCollector collector;
    private final List<String> interceptorNames;
    private int depth = 0;
    /**
     * Holds every span this tracer has created, in start order. It is never cleared, so a later
     * report also contains the spans of earlier ones.
     */
    private final List<DnsItem> spans = new ArrayList<>();
    private final Stack<DnsItem> spanStack = new Stack<>();
    private final Stack<Interceptor<DnsResponse>> activeInterceptors = new Stack<>();
    private DnsItem lastSpan;

    /**
     * When caching is on, this is switched off when DnsCacheInterceptor starts and back on when
     * any other tracked interceptor starts. When caching is off it keeps its last value.
     */
    private boolean dispatchEnabled = true;

    public InterceptorTracer(BaseCollector collector) {
        this.collector = collector;
        interceptorNames = new ArrayList<>();
        interceptorNames.add(StringDecoder2.decode(new byte[]{}, 207));
        interceptorNames.add(EncryptedStringDecoder.decryptBase64(new byte[]{}, 150));
        interceptorNames.add(StringDecoder2.decode(new byte[]{}, 122));
        interceptorNames.add(EncryptedStringDecoder.decryptBase64(new byte[]{}, 49));
    }

    @Override
    public void onInterceptorFinished(Interceptor.Chain<DnsResponse> chain, Interceptor<DnsResponse> interceptor) {
        boolean reportEnabled = DnsLogger.reportEnabled;
        if (reportEnabled) {
            DnsLogger.info(
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 0),
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 142) + interceptor.getName());
        }

        // Stack.remove(Object) drops the first equal entry wherever it sits, so this stack does
        // not depend on finish order.
        activeInterceptors.remove(interceptor);
        if (interceptorNames.contains(interceptor.getName())) {

            // pop throws EmptyStackException when no span is open, so each tracked finish must
            // follow its matching start.
            DnsItem span = spanStack.pop();
            if (span != null) {
                long endTime = System.currentTimeMillis();
                span.setExpireTime(endTime - span.getCreateTime());

                // 扣除上一个结束的拦截器耗时
                long lastExpireTime = lastSpan != null ? lastSpan.getExpireTime() : 0;
                // The ttl excludes the duration of the last finished span. Example: a span started
                // at 1000 and finished at 1100, whose inner tracked interceptor took 30, gets
                // expireTime 100 and ttl 70.
                span.setTtl((endTime - span.getCreateTime()) - lastExpireTime);

                if (reportEnabled) {
                    DnsLogger.info(
                        StringDecoder2.decode(new byte[]{}, 52),
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 199) + interceptor.getName()
                            + StringDecoder2.decode(new byte[]{}, 233) +
                            span.getTtl());
                }
            }
            this.lastSpan = span;
            depth--;
        }

        // 拦截器链全部结束后上报
        if (activeInterceptors.isEmpty() && dispatchEnabled) {
            // A report goes out each time no started interceptor is left unfinished, provided
            // dispatching is enabled.
            dispatchEvent();
        }
    }

    @Override
    public void onInterceptorStarted(Interceptor.Chain<DnsResponse> chain, Interceptor<DnsResponse> interceptor) {

        if (DnsLogger.reportEnabled) {
            DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 174),
                StringDecoder2.decode(new byte[]{}, 250) + interceptor.getName());
        }

        activeInterceptors.add(interceptor);
        if (interceptorNames.contains(interceptor.getName())) {
            // The span receives the depth before the increment, while setType below receives the
            // incremented value. The first tracked start therefore gets depth 0 and type 1.
            DnsItem span = new DnsItem(depth++, interceptor.getName());
            // The context's request must be an HttpRequest, or this cast throws
            // ClassCastException.
            HttpRequest request = (HttpRequest) chain.getContext().getRequest();
            Config config = chain.getContext().getConfig();
            // setRegion runs twice, so the value chosen from the config's HTTPS flag is replaced
            // by the request's region. The setHttps value here is also overridden with true below
            // when caching is on.
            span
                .setPriority(request.getPriority())
                .setDomain(interceptor.getName())
                .setRegion(config.isHttps() ? EncryptedStringDecoder.decryptBase64(new byte[]{}, 142) : EncryptedStringDecoder.decryptBase64(new byte[]{}, 162))
                .setRegion(request.getRegion())
                .setHttps(request.isHttps())
                .setType(depth);

            if (request.isHttpRequest()) {
                span.setIpv6(true);
            }
            if (request.isCacheEnabled()) {
                span.setHttps(true);

                if (interceptor instanceof DnsCacheInterceptor) {
                    dispatchEnabled = false;
                } else {
                    dispatchEnabled = true;
                }
            }
            spanStack.add(span);
            spans.add(span);
        }
    }

    @Override
    public void onInterceptorResponse(Interceptor.Chain<DnsResponse> chain, Interceptor<DnsResponse> interceptor, DnsResponse response) {
        // With no open span the response has nowhere to be recorded, so it is only logged.
        if (spanStack.isEmpty()) {
            DnsLogger.warn(StringDecoder2.decode(new byte[]{}, 104), EncryptedStringDecoder.decryptBase64(new byte[]{}, 59));
            return;
        }
        // peek returns the innermost open tracked span. If the responding interceptor is not in
        // the name list, that span belongs to an enclosing interceptor.
        DnsItem span = spanStack.peek();
        if (response != null && span != null) {
            span.setCname(response.getCname());
            span.setWeight(response.getWeight());
            if (interceptor instanceof HttpRequestInterceptor) {
                span.setDetailed(true);
                span.setIp(response.getIp());
            }

            DnsRecord record = response.getRecord();
            String isp = "";
            if (record != null) {
                // The record's IPs are joined with Arrays.toString, so two addresses become one
                // string like [a, b]. Without a record, isp stays empty and the span keeps the
                // priority it was given at start.
                isp = Arrays.toString(record.getIps());
                span.setIsp(isp).setPriority(response.getPriority());
            }
            String interceptorName = interceptor != null ? interceptor.getName() : EncryptedStringDecoder.decryptBase64(new byte[]{}, 243);
            if (DnsLogger.reportEnabled) {
                DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 86),
                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 255) + interceptorName + EncryptedStringDecoder.decryptBase64(new byte[]{}, 10)
                    + response.getPriority() + EncryptedStringDecoder.decryptBase64(new byte[]{}, 49)
                    + response.getWeight() +
                    StringDecoder2.decode(new byte[]{}, 18)
                    + response.getIp() +
                    StringDecoder2.decode(new byte[]{}, 125)
                    + response.getCname() + EncryptedStringDecoder.decryptBase64(new byte[]{}, 250)
                    + isp);
            }
        }
    }

    private void dispatchEvent() {
        if (collector != null) {
            List<DnsItem> items = this.spans;
            // The tracer's live spans list is handed to the report; no copy is made here.
            DnsReport report = DnsReport.create(StringDecoder2.decode(new byte[]{}, 250), items);
            collector.dealEvent(report);
        }
    }
}
