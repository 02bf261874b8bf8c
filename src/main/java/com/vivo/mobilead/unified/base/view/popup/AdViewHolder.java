package com.vivo.mobilead.unified.base.view.popup;

import android.content.DialogInterface;

import com.vivo.mobilead.unified.base.view.popup.actions.ActionListener;

/** A dialog that shows an ad and hands its button actions to a listener. */
public interface AdViewHolder<T> {
    void bind(T ad);

    void setActionListener(ActionListener listener);

    void setDismissListener(DialogInterface.OnDismissListener listener);

    void setShowListener(DialogInterface.OnShowListener listener);

    void show();
}
