/*
 * Checks that a native ad load whose ad list request fails reports through onNoAD and never
 * through onADLoaded. ContextManager is initialised with a media id and AdEnvironment's request
 * URL is pointed at loopback port 9. The test then idles the main looper until the listener holds
 * an error.
 */
package com.vivo.mobilead.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.ContextManager;
import com.vivo.mobilead.model.AdEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VivoNativeAdTest {

    /** A native ad load whose ad list request fails ends in onNoAD with the request's error code. */
    @Test
    public void failedAdRequestEndsInNoAd() throws Exception {
        ContextManager.getInstance().init(RuntimeEnvironment.getApplication(), "media-1");
        // adRequestUrl is a static field, so this URL stays set for any later test in the same
        // process.
        AdEnvironment.adRequestUrl = "http://127.0.0.1:9/ads";
        final List<AdError> errors = new ArrayList<>();
        final List<NativeResponse> loaded = new ArrayList<>();
        new VivoNativeAd(null, new NativeAdParams.Builder("pos-1").build(), new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> responses) {
                loaded.addAll(responses);
            }

            @Override
            public void onNoAD(AdError error) {
                errors.add(error);
            }

            // The show and click callbacks are left empty because a failed load reaches neither of
            // them.
            @Override
            public void onAdShow(NativeResponse response) {
            }

            @Override
            public void onClick(NativeResponse response) {
            }
        }).loadAd();
        // Delivery goes through the main looper, so each pass idles it, for up to 250 passes of 20
        // ms.
        for (int i = 0; i < 250 && errors.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one error with code 40216 is expected, and no responses.
        assertEquals(1, errors.size());
        assertEquals(40216, errors.get(0).getErrorCode());
        assertTrue(loaded.isEmpty());
    }
}
