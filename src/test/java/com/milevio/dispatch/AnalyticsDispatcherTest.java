package com.milevio.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.analytics.bridge.PluginRegistry;
import app.sdk.core.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsDispatcherTest {

    @Test
    public void eventReachesThePlugins() {
        Context context = RuntimeEnvironment.getApplication();
        SdkManager.instance().init(RuntimeEnvironment.getApplication());
        PluginRegistry.register(context);
        AnalyticsDispatcher dispatcher = AnalyticsDispatcher.getInstance();
        dispatcher.init(context);
        MobclickAgent.events.clear();

        // the pay channels hand values of any type: they reach the plug-ins as text
        HashMap<String, Object> params = new HashMap<>();
        params.put("price", 6);
        dispatcher.event(context, "pay_done", params);

        assertEquals(1, MobclickAgent.events.size());
        assertTrue(MobclickAgent.events.get(0), MobclickAgent.events.get(0).startsWith("pay_done {"));
        assertTrue(MobclickAgent.events.get(0).contains("price=6"));
    }
}
