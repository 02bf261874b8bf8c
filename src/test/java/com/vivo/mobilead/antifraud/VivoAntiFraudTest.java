package com.vivo.mobilead.antifraud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.vivo.mobilead.antifraud.device.DeviceIdCollector;
import com.vivo.mobilead.antifraud.device.DeviceIdManager;
import com.vivo.mobilead.antifraud.deviceid.ServiceIdReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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

    /** An id read through the vendor's bound id service comes back, and the service is unbound after. */
    @Test
    public void idReadThroughTheServiceUnbindsIt() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("vendor", "IdService"), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString("oaid-1");
                return true;
            }
        });
        final List<String> ids = new ArrayList<>();
        Thread reader = new Thread(() -> ids.add(new ServiceIdReader(app).getId()));
        reader.start();
        for (int i = 0; i < 250 && reader.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            reader.join(20);
        }
        assertEquals("oaid-1", ids.get(0));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    /** A service that does not answer within the read's time budget gives no id and is unbound. */
    @Test
    public void idReadThatRunsOutOfTimeUnbindsTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the service's answer is posted to the main looper, which does not run during the read
        assertEquals("", new ServiceIdReader(app).getId(100L));
        for (int i = 0; i < 100 && !shadowOf(app).getBoundServiceConnections().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
