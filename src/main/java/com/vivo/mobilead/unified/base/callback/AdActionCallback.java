package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdClickModel;

/** A view of an ad was clicked; the model says where and how. */
public interface AdActionCallback {
    void onAdClick(View view, AdClickModel model);
}
