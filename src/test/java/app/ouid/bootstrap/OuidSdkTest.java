package app.ouid.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OuidSdkTest {
    @Test
    public void appStartInitsIt() {
        // the Application's start calls OuidSdk.init
        Context context = RuntimeEnvironment.getApplication();
        // no OUID framework on this device: switched off, no id
        assertFalse(OuidSdk.isInitialized());
        assertEquals("", OuidSdk.getOuid(context));
    }
}
