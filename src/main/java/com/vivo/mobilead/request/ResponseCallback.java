/*
 * Receives one parsed ad model, or an error code and message.
 */
package com.vivo.mobilead.request;

import com.vivo.ad.model.AdModel;

public interface ResponseCallback {
    void onResponse(AdModel adModel);

    void onError(int code, String msg);
}
