package com.milevio.dispatch;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;


@RunWith(RobolectricTestRunner.class)
public class AnalyticsDispatcherTest {

    @Test
    public void eventReachesBothPlugins() {
        Context context = RuntimeEnvironment.getApplication();
        // the app's start registered the plug-ins
        AnalyticsDispatcher dispatcher = AnalyticsDispatcher.getInstance();
        dispatcher.init(context);
        MobclickAgent.events.clear();
        Tracking.events.clear();

        // the pay channels hand values of any type: they reach the plug-ins as text
        HashMap<String, Object> params = new HashMap<>();
        params.put("price", 6);
        dispatcher.event(context, "pay_done", params);

        String sent = MobclickAgent.events.get(MobclickAgent.events.size() - 1);
        assertTrue(sent, sent.startsWith("pay_done {") && sent.contains("price=6"));
        // the key-event service hands the name on to the attribution plug-in
        assertTrue(Tracking.events.toString(), Tracking.events.contains("pay_done null"));
    }
}
