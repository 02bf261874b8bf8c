/*
 * Shows the developer and permission text of an ad's app on one line. Once an ad is bound, a tap
 * opens a FeedbackDialog built with that ad, the request id and the permission listener. bindData
 * must run before taps do anything. The listener can be set at any time before a tap, because each
 * dialog is given it when it is built.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.FeedbackDialog;

/** The app's developer and permissions under a download ad; a tap opens the permission page. */
public class PermissionView extends TextView {
    private AdModel adModel;
    private String requestId;
    private FeedbackDialog.PermissionDialogListener permissionListener;

    public PermissionView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before bindData, or after binding a null ad, opens nothing.
                if (adModel != null) {
                    FeedbackDialog dialog = new FeedbackDialog(getContext(), adModel, requestId);
                    dialog.setPermissionListener(permissionListener);
                    dialog.show(1);
                }
            }
        });
    }

    /** Centered in portrait, at the start in landscape. */
    public void bindData(AdModel adModel, boolean portrait, String requestId) {
        this.adModel = adModel;
        this.requestId = requestId;
        setGravity(portrait ? Gravity.CENTER : Gravity.START);
        AdAppInfo appInfo = adModel == null ? null : adModel.getAppInfo();
        // With no ad or no app info the text is empty. Otherwise the developer and the permission
        // info are joined by one space, so "A" and "B" give "A B".
        setText(appInfo == null ? "" : appInfo.getDeveloper() + " " + appInfo.getPermissionInfo());
    }

    public void setPermissionDialogListener(FeedbackDialog.PermissionDialogListener listener) {
        permissionListener = listener;
    }
}
