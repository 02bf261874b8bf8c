/*
 * Checks that AppVersion reads the installed version code from PackageManager and that, with
 * preferences newly set up, the first start counts as a changed version.
 */
package app.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config2.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class AppVersionTest {
    @Test
    public void firstStartCountsAsAChangedVersion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Sets up the preferences before AppVersion is queried.
        PrefsHelper.initPrefs(context);
        long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        assertEquals(installed, AppVersion.getVersionCode(context));
        assertTrue(AppVersion.isVersionChanged(context));
    }
}
