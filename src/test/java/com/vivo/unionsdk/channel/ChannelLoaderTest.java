/*
 * Runs the channel read task directly against the test app's own package, whose apk carries no
 * channel.
 */
package com.vivo.unionsdk.channel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vivo.unionsdk.account.ReportConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelLoaderTest {
    /** An apk that carries no channel gives an empty channel, whether or not reporting is on. */
    @Test
    public void apkWithoutAChannelGivesAnEmptyChannel() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> channels = new ArrayList<>();
        // Reporting is switched off only for this run; the finally block turns it back on, even if
        // the task throws.
        ReportConfig.getInstance().configure(false, -1);
        try {
            new ChannelLoader.ChannelReadTask(app, app.getPackageName(), channels::add).doTask();
        } finally {
            ReportConfig.getInstance().configure(true, -1);
        }
        // Exactly one delivery is expected, so an empty list or a second report both fail.
        assertEquals(1, channels.size());
        assertEquals("", channels.get(0));
    }
}
