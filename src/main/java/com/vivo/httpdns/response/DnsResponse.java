/*
 * Carries one interceptor's answer through the resolver chain. A ResponseBuilder fills a private
 * DnsResponse, and optionally takes a raw answer with a ResultProvider. parse() or build() turns
 * the raw text into the record and then calls finish(). finish() stamps the record with a non-zero
 * strategy and hands the response to the InterceptorListener held by the chain's context. The
 * setters return the same object for chaining and can still change the code or message afterwards,
 * but the listener only sees the response at finish().
 */
package com.vivo.httpdns.response;

import com.vivo.httpdns.chain.Interceptor;
import com.vivo.httpdns.chain.InterceptorListener;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.model.DnsRecord;
import com.vivo.httpdns.response.parser.ResultProvider;

/**
 * Answer of one interceptor: a record (or none), a code and message, the HTTP code and the source
 * (2 local DNS, 4 HTTP DNS, 8 guaranteed IPs) that the record then carries as its state.
 * Building or finishing it tells the request's listener.
 */
public class DnsResponse {
    /**
     * The chain and interceptor are kept so that finish() can reach the request's listener and
     * tell it which interceptor answered.
     */
    private final Interceptor.Chain<DnsResponse> chain;
    private final Interceptor<DnsResponse> interceptor;
    private DnsRecord record;
    private int code;
    private int httpCode;
    private String message;
    private boolean success;
    private boolean intercepted;
    /**
     * The record's source (2, 4 or 8 as in the class comment). The value 0 means unset, and then
     * finish() leaves the record's state untouched.
     */
    private int strategy;
    /**
     * Taken from the request's server when the builder is made. It stays null when the chain or
     * its request is null.
     */
    private String ip;
    private String cname;
    private int weight;
    private int priority;

    private DnsResponse(Interceptor.Chain<DnsResponse> chain, Interceptor<DnsResponse> interceptor) {
        this.chain = chain;
        this.interceptor = interceptor;
    }

    public DnsRecord getRecord() {
        return record;
    }

    public int getCode() {
        return code;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getMsg() {
        return message;
    }

    /** The server that was asked. */
    public String getIp() {
        return ip;
    }

    public String getCname() {
        return cname;
    }

    public int getWeight() {
        return weight;
    }

    public int getPriority() {
        return priority;
    }

    public DnsResponse setIntercepted(boolean intercepted) {
        this.intercepted = intercepted;
        return this;
    }

    public DnsResponse setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public DnsResponse setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResponse setHttpCode(int httpCode) {
        this.httpCode = httpCode;
        return this;
    }

    public DnsResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    /** Marks the record with its source and tells the request's listener of this answer. */
    public DnsResponse finish() {
        // With a zero strategy or no record there is nothing to stamp, so an earlier state on the
        // record survives.
        if (record != null && strategy != 0) {
            record.updateState(strategy);
        }
        if (chain != null) {
            InterceptorListener<DnsResponse> listener = chain.getContext().getCallback();
            if (listener != null) {
                listener.onInterceptorResponse(chain, interceptor, this);
            }
        }
        return this;
    }

    public static class ResponseBuilder {
        private final DnsResponse response;
        private String raw;
        private ResultProvider provider;

        public ResponseBuilder(Interceptor.Chain<DnsResponse> chain, Interceptor<DnsResponse> interceptor) {
            response = new DnsResponse(chain, interceptor);
            // A null chain is allowed here. ip then stays null, and finish() reports to no
            // listener.
            DnsRequest request = chain != null ? chain.getContext().getRequest() : null;
            if (request != null) {
                response.ip = request.getServer();
            }
        }

        public ResponseBuilder record(DnsRecord record) {
            response.record = record;
            return this;
        }

        public ResponseBuilder code(int code) {
            response.code = code;
            return this;
        }

        public ResponseBuilder httpCode(int httpCode) {
            response.httpCode = httpCode;
            return this;
        }

        public ResponseBuilder message(String message) {
            response.message = message;
            return this;
        }

        public ResponseBuilder success(boolean success) {
            response.success = success;
            return this;
        }

        public ResponseBuilder intercepted(boolean intercepted) {
            response.intercepted = intercepted;
            return this;
        }

        public ResponseBuilder strategy(int strategy) {
            response.strategy = strategy;
            return this;
        }

        /**
         * This is the same as strategy(int): the source number becomes the strategy that finish()
         * writes into the record.
         */
        public ResponseBuilder source(int source) {
            return strategy(source);
        }

        /** The raw answer and the provider that turns it into the record ({@link #parse()}, {@link #build()}). */
        public ResponseBuilder result(String raw, ResultProvider provider) {
            this.raw = raw;
            this.provider = provider;
            return this;
        }

        /**
         * Without a provider, the record set through record(...) is kept. With a provider, the
         * parsed record replaces it. The provider receives this response, so it can set the code
         * or message before finish() reports it.
         */
        public DnsResponse parse() {
            if (provider != null) {
                DnsRequest request = response.chain.getContext().getRequest();
                response.record = provider.parse(response, request, response.chain.getContext().getConfig(), raw);
            }
            return response.finish();
        }

        /**
         * Identical to parse(). Each call runs finish() again and so notifies the listener again.
         */
        public DnsResponse build() {
            return parse();
        }
    }
}
