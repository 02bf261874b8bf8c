/*
 * Supplies a fixed factory table to the FactoryProvider lookup. Under the ServiceKey class it maps
 * index 0 to one ModuleServiceImpl, built once when the class loads.
 */
package com.evvalin;

import android.util.SparseArray;

import java.util.HashMap;

import sdk.platform.common.base.service.FactoryProvider;
import sdk.platform.common.base.service.key.ServiceKey;
import app.module.loader.ModuleServiceImpl;

public final class ServiceRegistry implements FactoryProvider {

    private final static HashMap<Class, SparseArray<Object>> factories = new HashMap<>();

    static {
        SparseArray<Object> serviceKeyFactories = new SparseArray<>();
        serviceKeyFactories.put(0, new ModuleServiceImpl());
        factories.put(ServiceKey.class, serviceKeyFactories);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getFactories() {
        // Returns the shared static map itself, not a copy.
        return factories;
    }

}
