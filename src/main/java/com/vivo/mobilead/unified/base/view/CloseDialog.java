package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.Toast;

/** A short tip over the ad (how to close it, what happens then). */
public class CloseDialog {
    private final Context context;
    private Toast toast;

    public CloseDialog(Context context) {
        this.context = context;
    }

    public void showTip(String message) {
        hideTip();
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void hideTip() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
