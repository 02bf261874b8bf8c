/*
 * Checks that a generated crash log becomes exactly one analytics event in the MobclickAgent
 * events list, once SdkManager has been initialised with the Robolectric application.
 */
package crash.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.sdk.core.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class CrashClientTest {

    @Test
    public void crashLogIsReported() {
        SdkManager.instance().init(RuntimeEnvironment.getApplication());
        CrashClient client = new CrashClient();
        // The list is static, so it is cleared first; events left by earlier tests would otherwise
        // break the size check.
        MobclickAgent.events.clear();

        client.onLogGenerated(new File("crash.log"), "java");

        assertEquals(1, MobclickAgent.events.size());
        assertTrue(MobclickAgent.events.get(0).startsWith("crash_log {"));
        // The log type passed to onLogGenerated must appear in the event text as a log_type=java
        // pair.
        assertTrue(MobclickAgent.events.get(0).contains("log_type=java"));
        // the crash SDK's statics are looked up by a hidden name: no callback info
        assertNull(client.onGetCallbackInfo("", false));
    }
}
