package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import app.services.ad.impl.AppServiceImpl;
import sdk.core.base.common.service.ad.AdSource;
import sdk.core.base.common.service.ServiceProvider;

public final class ServiceRegistry implements ServiceProvider {

    private static final HashMap<Class, SparseArray<Object>> servicesByType = new HashMap<>();

    static {
        SparseArray<Object> adSourceArray = new SparseArray<>();
        adSourceArray.put(0, new AppServiceImpl());
        servicesByType.put(AdSource.class, adSourceArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServicesByType() {
        return servicesByType;
    }
}
