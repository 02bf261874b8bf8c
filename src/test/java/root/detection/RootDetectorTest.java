/*
 * Exercises RootDetector's checks and ShellExecutor under Robolectric. The checks cover a
 * Settings.Global entry, the static Build TAGS and TYPE fields set by reflection, and shell
 * commands whose failure decides the result. A separate test reads a long command output in full
 * through ShellExecutor.
 */
package root.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RootDetectorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rootSignaturesNeedBothSettingsToMatch() {
        // With nothing stored in Settings.Global, the root-signature check reports false.
        assertFalse(RootDetector.INSTANCE.hasRootSignatures(context));
        // the hidden key and value read back as "": a set value makes both queries match
        Settings.Global.putString(context.getContentResolver(), "", "");
        assertTrue(RootDetector.INSTANCE.hasRootSignatures(context));
    }

    @Test
    public void buildTagsAndTypeAreRead() {
        // TAGS containing test-keys makes isTestKeysBuild true; TYPE user makes hasSecureBuildFlag
        // false.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "test-keys");
        ReflectionHelpers.setStaticField(Build.class, "TYPE", "user");
        assertTrue(RootDetector.INSTANCE.isTestKeysBuild());
        assertFalse(RootDetector.INSTANCE.hasSecureBuildFlag());
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys");
        // Moving to release-keys and userdebug flips both results.
        ReflectionHelpers.setStaticField(Build.class, "TYPE", "userdebug");
        assertFalse(RootDetector.INSTANCE.isTestKeysBuild());
        assertTrue(RootDetector.INSTANCE.hasSecureBuildFlag());
    }

    @Test
    public void shellChecksRunTheirCommand() {
        // the hidden command is empty: the shell refuses it with an IOException, and the debuggable
        // check, which catches it, falls back to false
        assertFalse(RootDetector.INSTANCE.isDebuggable(context));
        // Unlike isDebuggable, isSuAvailable lets the IOException out. Any other exception fails
        // the class comparison, and a normal return falls through to the AssertionError below.
        try {
            RootDetector.INSTANCE.isSuAvailable();
        } catch (IOException expected) {
            return;
        } catch (Exception e) {
            assertEquals(IOException.class, e.getClass());
        }
        throw new AssertionError("no IOException");
    }

    @Test
    public void aCommandWithLongOutputIsReadWhole() throws Exception {
        final List<String> output = new ArrayList<>();
        // The command runs on its own daemon thread, so a read that hangs cannot keep the JVM
        // alive, and join caps the wait at 10 seconds.
        Thread reader = new Thread(() -> {
            try {
                // The shell writes 200000 'a' characters, more than a Linux pipe buffer holds, so
                // the output has to be drained while the process is still running.
                output.add(ShellExecutor.INSTANCE.execCommand(new String[]{"sh", "-c", "head -c 200000 /dev/zero | tr '\\000' a"}));
            } catch (Exception e) {
                // A failure is stored as its text, so it appears in the length assertion's message
                // instead of being lost with the thread.
                output.add(e.toString());
            }
        });
        reader.setDaemon(true);
        reader.start();
        reader.join(10000);
        // If the thread is still running after the join, the list is empty and get(0) throws.
        assertEquals(200000, output.get(0).length());
    }
}
