/*
 * Builds and shows a plain dialog for an ad. The builder only stores the ad, the request id and
 * the listeners, so the setters may come in any order. show() puts the ad's title and description
 * in a text view, places the window at the given gravity and sets its height as a share of the
 * screen. The dialog it shows is returned for the caller to dismiss.
 */
package com.vivo.ad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;

/** The app-detail sheet of an ad, at a gravity and a share of the screen's height. */
public final class AdDialogs {
    private AdDialogs() {
    }

    public static class Builder {
        private final Context context;
        private AdModel adModel;
        private String requestId;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAd(AdModel adModel) {
            this.adModel = adModel;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setShowListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /** Shows the sheet; a height share of 0 or less wraps its content. */
        public Dialog show(int gravity, float heightPercent) {
            TextView text = new TextView(context);
            // With no ad set, the text is the request id, which stays null if it was never set.
            text.setText(adModel == null ? requestId : adModel.getTitle() + "\n" + adModel.getDescription());
            Dialog dialog = new Dialog(context);
            dialog.setContentView(text);
            // The listeners are attached before show(), so the show listener fires for this
            // showing.
            dialog.setOnShowListener(showListener);
            dialog.setOnDismissListener(dismissListener);
            Window window = dialog.getWindow();
            // With no window, the gravity and height are skipped and the dialog shows at its
            // default place.
            if (window != null) {
                window.setGravity(gravity);
                if (heightPercent > 0) {
                    // For example, 0.5 on a screen 2000 px high gives a full-width window 1000 px
                    // high; the cast drops any fraction.
                    int height = (int) (context.getResources().getDisplayMetrics().heightPixels * heightPercent);
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
                }
            }
            dialog.show();
            return dialog;
        }
    }
}
