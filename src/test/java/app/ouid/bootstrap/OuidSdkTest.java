package app.ouid.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OuidSdkTest {
    @Test
    public void answersOnlyAfterInit() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            OuidSdk.getOuid(context);
            fail("the id was handed out before init");
        } catch (RuntimeException expected) {
        }
        OuidSdk.init(context);
        // no OUID framework on this device: switched off, no id
        assertFalse(OuidSdk.isInitialized());
        assertEquals("", OuidSdk.getOuid(context));
    }
}
