/*
 * Shows an ad app's compliance text in a plain Dialog, as one padded TextView built afresh on each
 * show(page) call. The app title comes from the model's app info, or from the source string when
 * there is no app info. The page number picks one of three formatted string resources. Showing and
 * dismissing the dialog are forwarded to an optional PermissionDialogListener; setting a show or
 * dismiss listener directly on the dialog replaces these forwarders.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.yh.wdslm.vivo.R;

/** The compliance page of an ad's app: 0 privacy, 1 permissions, 2 features. */
public class FeedbackDialog extends Dialog {
    public static final int PAGE_PRIVACY = 0;
    public static final int PAGE_PERMISSIONS = 1;
    public static final int PAGE_FEATURES = 2;

    private final AdModel adModel;
    private final String source;
    private PermissionDialogListener listener;

    public interface PermissionDialogListener {
        void dismiss();

        void onShow();
    }

    public FeedbackDialog(Context context, AdModel adModel, String source) {
        super(context);
        this.adModel = adModel;
        this.source = source;
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The listener is read when the event fires, so one set after construction still
                // gets both callbacks.
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
    }

    public void setPermissionListener(PermissionDialogListener listener) {
        this.listener = listener;
    }

    public void show(int page) {
        AdAppInfo app = adModel == null ? null : adModel.getAppInfo();
        String name = app == null ? source : app.getTitle();
        TextView text = new TextView(getContext());
        // 16 dp in pixels: at density 2.0 this gives 32 px on every side.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        // Any page other than 1 or 2, including negative values, falls through to the privacy
        // page.
        if (page == PAGE_PERMISSIONS) {
            // Without app info, the text is filled with an empty string where the app's permission
            // list would go.
            text.setText(getContext().getString(R.string.feedback_permissions, name, app == null ? "" : app.getPermissionInfo()));
        } else if (page == PAGE_FEATURES) {
            text.setText(getContext().getString(R.string.feedback_features, name, app == null ? "" : app.getDescription()));
        } else {
            text.setText(getContext().getString(R.string.feedback_privacy, name));
        }
        // The content is replaced on each call, so showing another page on the same dialog
        // rebuilds the view.
        setContentView(text);
        show();
    }

    /** The page the ad's logo stands for. */
    public void showWithStyle(int style) {
        // The style is passed through unchanged as the page number, so style values follow the 0
        // to 2 page codes.
        show(style);
    }
}
