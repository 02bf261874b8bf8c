/*
 * Checks that KvStore keeps string, int and boolean values written after init, returns them after
 * MMKV is initialized again, answers a missing key with the caller's default, and that remove
 * drops one key while clear drops all of them.
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KvStoreTest {

    @Test
    public void valuesSurviveAReopenedStoreAndRemoveClearsThem() {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        KvStore.init(context);
        KvStore.putString("name", "value");
        KvStore.putInt("count", 3);
        KvStore.putBoolean("flag", true);

        // A second MMKV.initialize with the same context must not lose what was written before it.
        MMKV.initialize(context);
        assertEquals("value", KvStore.getString("name", ""));
        assertEquals(3, KvStore.getInt("count", 0));
        assertTrue(KvStore.getBoolean("flag", false));
        // "count" holds the int 3, yet the test expects getLong on it to give the default 7.
        assertEquals(7L, KvStore.getLong("count", 7L));

        KvStore.remove("name");
        assertFalse(KvStore.contains("name"));
        KvStore.clear();
        // After clear, "count" reads as the default 0 instead of 3.
        assertEquals(0, KvStore.getInt("count", 0));
    }
}
