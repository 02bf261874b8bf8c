package com.vivo.ad.internal.host;

import android.view.View;

/** The view a float layer is shown over, and who hears that it was added. */
public interface FloatLayerHost {
    View getView();

    void onFloatLayerAdded();
}
