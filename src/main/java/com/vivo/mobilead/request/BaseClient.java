package com.vivo.mobilead.request;

/** Base of the request clients: one attempt, or up to n attempts. */
public class BaseClient {

    public Object doRequest() throws RequestException {
        return null;
    }

    public Object requestWithRetry(int retryCount) throws RequestException {
        RequestException last = null;
        for (int i = 0; i < retryCount; i++) {
            try {
                return doRequest();
            } catch (RequestException e) {
                last = e;
            }
        }
        if (last != null) {
            throw last;
        }
        return null;
    }
}
