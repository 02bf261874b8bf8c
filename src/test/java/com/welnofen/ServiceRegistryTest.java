/*
 * Checks how the service registries are wired. ServiceLocator must return the registered
 * implementations for LoginResultService and AdSource, and SdkApplication.getServices() must
 * return exactly five lifecycle services of five named classes. The single lookup and the list
 * lookup for AdSource must give the same object.
 */
package com.welnofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.loader.BridgeServiceImpl;
import app.lifecycle.LifecycleServiceImpl;
import app.login.service.LoginCallbackServiceImpl;
import app.module.loader.ModuleServiceImpl;
import app.sdk.core.SdkApplication;
import app.sdk.core.base.module.api.LifecycleCallbacks;
import app.sdk.core.base.registry.ServiceLocator;
import app.service.LoginResultService;
import app.services.ad.impl.AppServiceImpl;
import app.ui.dialog.SdkServiceImpl;
import sdk.core.base.common.service.ad.AdSource;

@RunWith(RobolectricTestRunner.class)
public class ServiceRegistryTest {
    @Test
    public void everyRegistryIsReadAndItsServicesGetTheLifecycle() {
        assertTrue(ServiceLocator.get(LoginResultService.class) instanceof LoginCallbackServiceImpl);
        // AppServiceImpl is the AdSource here and is also one of the lifecycle services checked
        // below.
        assertTrue(ServiceLocator.get(AdSource.class) instanceof AppServiceImpl);
        List<Class<?>> kinds = new ArrayList<>();
        // Only the runtime classes are collected, so the checks below do not depend on the order
        // in which getServices returns the services.
        for (LifecycleCallbacks service : SdkApplication.getServices()) {
            kinds.add(service.getClass());
        }
        // A sixth service, or a lost one, fails here even when every contains check below passes.
        assertEquals(5, kinds.size());
        assertTrue(kinds.contains(LifecycleServiceImpl.class));
        assertTrue(kinds.contains(SdkServiceImpl.class));
        assertTrue(kinds.contains(AppServiceImpl.class));
        assertTrue(kinds.contains(ModuleServiceImpl.class));
        assertTrue(kinds.contains(BridgeServiceImpl.class));
        // one instance per registry entry: the registry's own object is handed on
        assertSame(ServiceLocator.get(AdSource.class), ServiceLocator.all(AdSource.class).get(0));
    }
}
