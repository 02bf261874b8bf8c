/*
 * Checks that AppStateMonitor, once registered for lifecycle callbacks, shows an alert dialog
 * naming an app when a package it was told to wait for is reported as added while an activity is
 * open. The test installs a fake package in Robolectric's package manager, marks it pending, and
 * reports it added. It then drives the main looper until a dialog appears.
 */
package com.vivo.mobilead.appmonitor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStateMonitorTest {

    /** An app installed after an ad asked for it, while the app is in front, gets the "open it" prompt. */
    @Test
    public void installedAdAppIsOfferedToOpen() throws Exception {
        AppStateMonitor monitor = AppStateMonitor.getInstance();
        // Callbacks are registered before the activity is built, so the monitor sees it start and
        // resume.
        monitor.registerLifecycleCallbacks(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // nonLocalizedLabel is the label the dialog message must contain.
        info.applicationInfo.nonLocalizedLabel = "Example Game";
        shadowOf(activity.getPackageManager()).installPackage(info);

        // The package is marked pending first, and onPackageAdded for that name is what leads to
        // the prompt.
        monitor.addPendingEntry("com.example.game");
        monitor.onPackageAdded("com.example.game");
        AlertDialog dialog = null;
        // The dialog comes through the main looper, so each pass idles the looper before reading
        // the latest dialog, for up to 250 passes.
        for (int i = 0; i < 250 && dialog == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Example Game"));
    }
}
