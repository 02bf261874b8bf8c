package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import com.vivo.ad.dialog.BaseAdDialog;

/** Forwards a dialog's show event to the ad dialog. */
public class ShowListenerWrapper<T extends BaseAdDialog> implements DialogInterface.OnShowListener {
    private final T dialog;

    public ShowListenerWrapper(T dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface d) {
        dialog.onShow(d);
    }
}
