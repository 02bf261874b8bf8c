package com.nativebridge;

import ads.mediation.base.AdController2;
import ads.mediation.base.AdManager2;

/** Java replacement of the native "has ad" check: is an ad of this slot loaded and not yet shown. */
public class wwvuxr {

    public static boolean bynjndHCiKrSlGrA(String adUnitId) {
        for (AdController2 ad : AdManager2.getManager().ads.values()) {
            int state = ad.getState();
            if (ad.getSlotId().equals(adUnitId)
                    && (state == AdController2.STATE_LOADED || state == AdController2.STATE_READY)) {
                return true;
            }
        }
        return false;
    }
}
