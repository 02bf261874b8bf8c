// Stand-in for the host game's ad manager (the game engine and its ad SDKs are not part of this app):
// it has no ads, so no video is ever ready and a position asked for is only logged.
package celb.work;

import java.util.EnumMap;
import java.util.Map;

import celb.utils.MLog;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private final Sku sku = new Sku();

    public static AdManager instance() {
        return INSTANCE;
    }

    public void showPosAds(String position, String source) {
        MLog.info("AdManager", "show " + position + " from " + source);
    }

    public boolean isVideoReady(String position) {
        return false;
    }

    public Sku getDefaultSKU() {
        return sku;
    }

    /** The game's ad setup: one AdTypeImpl per type. */
    public static class Sku {
        private final Map<ADType, Adpos.AdTypeImpl> types = new EnumMap<>(ADType.class);

        public synchronized Adpos.AdTypeImpl getAdTypeImpl(ADType type) {
            Adpos.AdTypeImpl impl = types.get(type);
            if (impl == null) {
                impl = new Adpos.AdTypeImpl(type);
                types.put(type, impl);
            }
            return impl;
        }
    }
}
