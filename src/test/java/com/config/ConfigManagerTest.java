/*
 * Checks ConfigManager after the SDK core is initialised: init must call the listener set
 * beforehand exactly once, and loadConfig must then return values stored in KvStore, with "" for a
 * key that was never stored.
 */
package com.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.config2.KvStore;
import app.sdk.core.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void nativeConfigValueAfterInit() {
        // The SDK core is started first, as at app start, before any value is stored or the config
        // is read.
        SdkManager.instance().init(RuntimeEnvironment.getApplication());
        KvStore.putString("ad_switch", "on");
        final List<String> told = new ArrayList<>();
        // The listener is set before init so its call is recorded; told gets one "ready" per call,
        // so "[ready]" means exactly one call.
        ConfigManager.setListener(new ConfigManager.CompletionListener() {
            @Override
            public void onComplete() {
                told.add("ready");
            }
        });

        // the app's start loads the config library; a load tells the listener
        ConfigManager.init();
        assertEquals("[ready]", told.toString());
        assertEquals("on", ConfigManager.loadConfig("ad_switch"));
        assertEquals("", ConfigManager.loadConfig("unknown"));
    }
}
