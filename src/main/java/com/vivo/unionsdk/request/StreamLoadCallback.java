package com.vivo.unionsdk.request;

import java.io.InputStream;

/** Takes the answer as a stream instead of parsed data. */
public abstract class StreamLoadCallback implements DataLoadCallback {
    public abstract void onStreamLoaded(InputStream in);

    @Override
    public void onDataLoadSucceeded(DataResult result) {
    }
}
