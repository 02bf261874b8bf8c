package com.vivo.ad.view;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickModel;

/** Clicks on an ad and on its action button. */
public interface ClickListener {
    void onAdClick(AdModel adModel, AdClickModel clickModel, int clickType);

    void onActionClick(AdModel adModel, AdClickModel clickModel, int clickType);
}
