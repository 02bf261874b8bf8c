package app.sdk.core.common.ad;

import app.sdk.core.common.ad.handler.AdHandler;

/**
 * Slots that optional plug-ins fill; null while none is installed.
 */
public class AdRegistry {
    public static AdHandler adHandler;
}
