/*
 * Checks that AdManager2 passes its init and results on to the static AdRegistry.adListener, and
 * that both calls work without one.
 */
package app.cdkey;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdRegistry;
import app.sdk.core.base.module.api.AdListener;
import callback.GenericCallback;

@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {

    @After
    public void noListener() {
        // adListener is static, so it is cleared after each test to keep this recording listener
        // out of others.
        AdRegistry.adListener = null;
    }

    @Test
    public void initAndResultsReachTheRegisteredAdListenerAndNothingFailsWithoutOne() {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication(), "app-key");
        // With no listener registered, init and notifyListener must return without throwing.
        AdManager2.getInstance().notifyListener(true, "none");

        final List<String> calls = new ArrayList<>();
        AdRegistry.adListener = new AdListener() {
            @Override
            public void register(int adType, GenericCallback callback) {
                calls.add("register " + adType);
            }

            @Override
            public void onNotify(boolean success, String errorCode) {
                calls.add("notify " + success + " " + errorCode);
            }

            @Override
            public void init(Context context, String key) {
                calls.add("init " + key);
            }
        };
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication(), "app-key");
        AdManager2.getInstance().notifyListener(false, "E1");
        // One init forwards the key, then registers ad type 100, and the notify follows with its
        // flag and code, in that order.
        assertEquals("[init app-key, register 100, notify false E1]", calls.toString());
    }
}
