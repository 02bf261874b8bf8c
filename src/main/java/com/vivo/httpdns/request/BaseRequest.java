/*
 * Holds the shared state of one DNS request and exposes it through the RequestContext getters.
 * That state is the client, request, config, TLS socket factory and hostname verifier, interceptor
 * callback and the client's cache store. Subclasses supply performRequest. A caller either runs it
 * on its own thread through executeAndFinish, or hands it to the client's queue through enqueue,
 * where an AsyncRequestTask runs it and reports the outcome to a ResponseListener.
 */
package com.vivo.httpdns.request;

import androidx.annotation.NonNull;

import com.vivo.httpdns.chain.InterceptorListener;
import com.vivo.httpdns.chain.ResponseListener;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.BaseTask;
import com.vivo.httpdns.core.HttpDnsApi;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.model.DnsCacheStore;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.core.text.StringDecoder2;

/**
 * Dns请求抽象类，封装了请求的调度与缓存服务等功能
 *
 */
public abstract class BaseRequest<T> implements RequestContext<T> {

    private SSLSocketFactory socketFactory;
    private HostnameVerifier hostnameVerifier;
    private InterceptorListener<T> callback;
    public final HttpDnsApi client;
    public final DnsRequest request;
    public Config config;
    private DnsCacheStore executor;

    public BaseRequest(@NonNull HttpDnsApi client, @NonNull DnsRequest request, @NonNull Config config,
        SSLSocketFactory factory, HostnameVerifier v, InterceptorListener<T> callback) {
        this.client = client;
        this.request = request;
        this.config = config;
        this.socketFactory = factory;
        this.hostnameVerifier = v;
        // The cache store is read from the client once, at construction, so a resolver the client
        // returns later is not seen by this request.
        this.executor = client.getResolver();
        this.callback = callback;
    }

    public void enqueue(ResponseListener<T> listener) {
        client.enqueueTask(new AsyncRequestTask(listener));
    }

    public abstract T performRequest() throws IOException;

    public final class AsyncRequestTask extends BaseTask {

        private final ResponseListener<T> listener;

        public AsyncRequestTask(ResponseListener<T> listener) {
            super(StringDecoder2.decode(new byte[]{}, 244), "");
            this.listener = listener;
        }

        @Override
        public void execute() {
            // Only IOException becomes a failed callback, with code 500 and the exception text.
            // The finally block reports the task as finished to the client on success, on failure
            // and on any unchecked exception.
            try {
                T result = performRequest();
                listener.succeed(result);
            } catch (IOException e) {
                listener.failed(500, e.toString());
            } finally {
                client.onTaskFinished(this);
            }
        }
    }

    @Override
    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }

    @Override
    public InterceptorListener<T> getCallback() {
        return callback;
    }

    @Override
    public Config getConfig() {
        return config;
    }

    @Override
    public DnsRequest getRequest() {
        return request;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public T executeAndFinish() throws IOException {
        T result = performRequest();
        // The client is notified only after performRequest returns normally; a thrown IOException
        // skips the notification and propagates to the caller.
        client.onEvent(this);
        return result;
    }

    @Override
    public DnsCacheStore getExecutor() {
        return executor;
    }
}
