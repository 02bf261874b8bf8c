package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

/** The outcome of the SDK's start. */
public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}
