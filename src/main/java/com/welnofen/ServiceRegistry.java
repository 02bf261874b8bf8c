/*
 * Holds two fixed registries that map a service interface class to a SparseArray of
 * implementations indexed by int. The static initializers fill them once, when the class loads,
 * with one AdSource implementation and one LoginResultService implementation, each at index 0.
 * Both getters return the shared static maps themselves.
 */
package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import app.login.service.LoginCallbackServiceImpl;
import app.sdk.base.common.service.ServiceSource;
import app.service.LoginResultService;
import app.services.ad.impl.AppServiceImpl;
import sdk.core.base.common.service.ad.AdSource;
import sdk.core.base.common.service.ServiceProvider;

public final class ServiceRegistry implements ServiceProvider, ServiceSource {

    private static final HashMap<Class, SparseArray<Object>> servicesByType = new HashMap<>();

    /**
     * Keyed by LoginResultService only and returned by getServices.
     */
    private static final HashMap<Class ,SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> adSourceArray = new SparseArray<>();
        adSourceArray.put(0, new AppServiceImpl());
        servicesByType.put(AdSource.class, adSourceArray);
    }

    static {
        SparseArray<Object> loginServices = new SparseArray<>();
        loginServices.put(0, new LoginCallbackServiceImpl());
        services.put(LoginResultService.class, loginServices);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServicesByType() {
        return servicesByType;
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
