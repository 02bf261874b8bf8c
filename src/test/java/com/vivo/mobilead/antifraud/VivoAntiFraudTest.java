package com.vivo.mobilead.antifraud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.antifraud.device.DeviceIdCollector;
import com.vivo.mobilead.antifraud.device.DeviceIdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VivoAntiFraudTest {

    /** A device id saved in the local stores after the module's start is the id the module gives back. */
    @Test
    public void savedIdIsTheDeviceId() {
        VivoAntiFraud.init(RuntimeEnvironment.getApplication(),
                new VivoAntiFraud.VivoOption("media-1", "", "", "", false, false, null), null);
        DeviceIdCollector.getInstance().saveId("id-123");
        assertEquals("id-123", DeviceIdCollector.getInstance().getContextId());
        assertTrue(DeviceIdManager.getInstance().getDeviceId().endsWith("id-123"));
    }
}
