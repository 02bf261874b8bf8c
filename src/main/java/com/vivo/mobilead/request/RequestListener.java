/*
 * Receives the list of loaded ads, or a failure code and message.
 */
package com.vivo.mobilead.request;

import com.vivo.ad.model.AdModel;

import java.util.List;

public interface RequestListener {
    void onSuccess(List<AdModel> ads);

    void onFailure(int code, String msg);
}
