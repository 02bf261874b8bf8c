/*
 * Base for a typed network request that holds a URL, an int type and a listener, and leaves
 * building headers and parsing a NetResponse into T to subclasses. Its done and cancelled flags
 * are volatile, so a write on one thread is seen by reads on another. deliver passes a parsed
 * result to the listener when one is set.
 */
package com.vivo.mobilead.request;

import java.util.Map;

import app.core.text.EncryptedStringDecoder;

public abstract class AbstractRequest<T> extends BaseClient {
    public Callback2 listener;

    private final String url;
    private volatile boolean done = false;
    private volatile boolean cancelled = false;
    private final int type;

    public AbstractRequest(int type, String url, Callback2 listener) {
        this.type = type;
        this.url = url;

        this.listener = listener;
    }

    public void deliver(T response) {
        // The field is read once into a local so that a change to listener between the null check
        // and the call cannot cause a NullPointerException.
        Callback2 listener = this.listener;
        if (listener != null) {
            listener.onResult(response);
        }
    }

    public abstract T parseResponse(NetResponse response) throws RequestException;

    public String getMethod() {
        return EncryptedStringDecoder.decode(new byte[]{}, 85);
    }

    public abstract Map<String, String> getHeaders();

    public String getUrl() {
        return url;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public int getType() {
        return type;
    }
}
