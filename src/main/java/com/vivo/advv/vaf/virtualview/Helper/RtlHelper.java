package com.vivo.advv.vaf.virtualview.Helper;

/** Mirrors the engine's gravity flags (1 left, 2 right) for right-to-left layouts. */
public final class RtlHelper {
    private RtlHelper() {
    }

    public static int resolveRtlGravity(int gravity) {
        if ((gravity & 1) != 0) {
            return (gravity & ~1) | 2;
        }
        if ((gravity & 2) != 0) {
            return (gravity & ~2) | 1;
        }
        return gravity;
    }
}
