package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import app.login.service.LoginCallbackServiceImpl;
import app.sdk.base.common.service.ServiceSource;
import app.sdk.core.base.module.api.LoginCallbackService;

public final class ServiceRegistry implements ServiceSource {

    private static final HashMap<Class ,SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> loginServices = new SparseArray<>();
        loginServices.put(0, new LoginCallbackServiceImpl());
        services.put(LoginCallbackService.class, loginServices);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
