/*
 * Finds services by collecting the key-to-implementations maps of a fixed set of registry objects
 * and scanning them in registry order. get returns the first index-0 implementation listed under a
 * key. all gathers every index-0 implementation of a type across all maps, without repeats.
 * Nothing is cached, so each lookup asks every registry for its maps again.
 */
package app.sdk.core.base.registry;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.sdk.base.common.service.ServiceSource;
import sdk.platform.common.base.service.FactoryProvider;

/** Reads the service registries of the app and finds the services they list. */
public final class ServiceLocator {
    /**
     * The order here is the lookup order: when two registries list the same key, get returns the
     * earlier one's service.
     */
    private static final Object[] REGISTRIES = {
            new com.app.services.ServiceRegistry(),
            new com.evvalin.ServiceRegistry(),
            new com.welnofen.ServiceRegistry(),
    };

    private ServiceLocator() {
    }

    /** The service in use (index 0) under {@code key}, or null when no registry lists one. */
    public static <T> T get(Class<T> key) {
        for (Map<Class, SparseArray<Object>> map : maps()) {
            SparseArray<Object> impls = map.get(key);
            // A key listed with no index-0 entry is passed over and the search goes on to the next
            // map. key.cast throws ClassCastException if the stored object is not of the key's
            // type.
            if (impls != null && impls.get(0) != null) {
                return key.cast(impls.get(0));
            }
        }
        return null;
    }

    /** Every service in use that is a {@code type}, in registry order. */
    public static <T> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Map<Class, SparseArray<Object>> map : maps()) {
            for (SparseArray<Object> impls : map.values()) {
                Object impl = impls.get(0);
                if (type.isInstance(impl) && !found.contains(impl)) {
                    found.add(type.cast(impl));
                }
            }
        }
        return found;
    }

    private static List<Map<Class, SparseArray<Object>>> maps() {
        List<Map<Class, SparseArray<Object>>> maps = new ArrayList<>();
        for (Object registry : REGISTRIES) {
            if (registry instanceof ServiceProvider) {
                maps.add(((ServiceProvider) registry).getServices());
            }
            // These checks are independent, so a registry that implements several of these
            // interfaces contributes one map per interface.
            if (registry instanceof sdk.core.base.common.service.ServiceProvider) {
                maps.add(((sdk.core.base.common.service.ServiceProvider) registry).getServicesByType());
            }
            if (registry instanceof ServiceSource) {
                maps.add(((ServiceSource) registry).getServices());
            }
            if (registry instanceof FactoryProvider) {
                maps.add(((FactoryProvider) registry).getFactories());
            }
        }
        return maps;
    }
}
