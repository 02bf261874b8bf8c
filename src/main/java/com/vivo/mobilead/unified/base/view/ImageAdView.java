/*
 * Builds an AlertDialog from the bound ad's title and description, and each button sends a fixed
 * action code to the ActionListener. Call bind and set the listeners before show. Listeners set
 * after show don't reach a dialog that is already shown. Without bind, the dialog has no text and
 * the open button sends 505.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdEnvironment;
import com.vivo.mobilead.unified.base.view.popup.AdViewHolder;
import com.vivo.mobilead.unified.base.view.popup.actions.ActionListener;
import com.vivo.mobilead.unified.base.view.popup.event.EventItem;
import com.vivo.mobilead.util.AdUrlUtils;
import com.yh.wdslm.vivo.R;

/**
 * The dialog a reward video shows when it is left early: keep watching (502), close (501), or
 * open the ad (503 for an app to download, 505 else), which earns the reward.
 */
public class ImageAdView implements AdViewHolder<AdModel> {
    protected final Context context;
    protected AdModel adModel;
    private ActionListener actionListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;

    public ImageAdView(Context context) {
        this.context = context;
    }

    @Override
    public void bind(AdModel adModel) {
        this.adModel = adModel;
    }

    @Override
    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void setShowListener(DialogInterface.OnShowListener listener) {
        showListener = listener;
    }

    @Override
    public void show() {
        // Example: an ad that AdUrlUtils counts as an app download gives 503. No bound ad, or any
        // other ad, gives 505.
        final int openAction = adModel != null && AdUrlUtils.isAppDownload(adModel) ? 503 : 505;
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(adModel == null ? null : adModel.getTitle())
                .setMessage(adModel == null ? null : adModel.getDescription())
                .setPositiveButton(R.string.ad_dialog_resume, actionOf(502))
                .setNegativeButton(R.string.ad_dialog_close, actionOf(501))
                .setNeutralButton(R.string.ad_dialog_action, actionOf(openAction))
                .create();
        // The listeners are read when show runs, so a listener set later only affects the next
        // dialog.
        dialog.setOnShowListener(showListener);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    private DialogInterface.OnClickListener actionOf(final int action) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without an action listener the button only closes the dialog.
                if (actionListener != null) {
                    // Every button sends the same event item, -999 and -999, and the CLICK action
                    // type; only the action code differs.
                    actionListener.onAction(action, new EventItem(-999, -999), AdEnvironment.ClickActionType.CLICK);
                }
            }
        };
    }
}
