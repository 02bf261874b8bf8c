/*
 * Shows a dialog that offers to open a just-installed app by its package name. One instance is
 * tied to one Activity and keeps the last dialog it showed, so dismiss can close it later.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.yh.wdslm.vivo.R;

/** Offers to open the app that an ad just had installed. */
public class InstalledAppDialog {
    private final Activity activity;
    private AlertDialog dialog;

    public InstalledAppDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(final String packageName, String appName) {
        // A finishing activity can no longer host a dialog window, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Calling show again replaces the reference, so dismiss only reaches the newest dialog.
        dialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.installed_message, appName))
                .setPositiveButton(R.string.installed_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                        // Null when the package isn't installed or has no launcher activity; the
                        // tap then only closes the dialog.
                        if (launch != null) {
                            activity.startActivity(launch);
                        }
                    }
                })
                .setNegativeButton(R.string.installed_cancel, null)
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared so that a second dismiss does nothing.
        dialog = null;
    }
}
