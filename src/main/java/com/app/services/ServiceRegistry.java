/*
 * Holds one static, shared lookup table that getServices returns: ServiceType.class maps to a
 * SparseArray whose key 0 holds a single BridgeServiceImpl, built once when the class loads.
 */
package com.app.services;

import android.util.SparseArray;

import java.util.HashMap;

import ad.loader.BridgeServiceImpl;
import app.sdk.core.base.registry.ServiceProvider;
import app.sdk.core.base.registry.model.ServiceType;

public final class ServiceRegistry implements ServiceProvider {

    private static final HashMap<Class, SparseArray<Object>> services;

    static {
        services = new HashMap<>();
        SparseArray<Object> serviceTypeSpArray = new SparseArray<>();
        serviceTypeSpArray.put(0, new BridgeServiceImpl());
        services.put(ServiceType.class, serviceTypeSpArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        // Returns the same map instance to every caller, so any change a caller makes is visible
        // to all later callers.
        return services;
    }
}
