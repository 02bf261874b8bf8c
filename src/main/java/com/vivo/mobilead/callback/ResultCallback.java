package com.vivo.mobilead.callback;

import com.vivo.mobilead.util.AdResultBuilder;

/** The outcome of an ad load. */
public interface ResultCallback {
    void onResult(AdResultBuilder result);
}
