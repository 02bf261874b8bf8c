/*
 * Tells the caller that an ad load succeeded, or why it failed.
 */
package com.vivo.mobilead.request;

import com.vivo.ad.model.AdError;

public interface LoadCallback {
    void onSuccess();

    void onFailure(AdError error);
}
