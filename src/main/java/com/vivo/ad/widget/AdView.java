/*
 * A TextView badge showing the ad label string. Each tap builds a new FeedbackDialog from the
 * builder's ad model and placement id and opens its privacy page. Instances come only from
 * Builder.build(), which stores the builder; update() can swap it later, and taps read whichever
 * builder is current.
 */
package com.vivo.ad.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.FeedbackDialog;
import com.yh.wdslm.vivo.R;

/** The "Ad" badge of an ad; a tap opens the ad's privacy page. */
public class AdView extends TextView {
    private Builder builder;

    private AdView(Context context) {
        super(context);
        setText(R.string.ad_badge);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a builder, a tap does nothing.
                if (builder == null) {
                    return;
                }
                FeedbackDialog dialog = new FeedbackDialog(getContext(), builder.adModel, builder.placementId);
                // These replace the dialog's own show and dismiss listeners, so its
                // PermissionDialogListener is not told. Null listeners leave show and dismiss
                // unreported.
                dialog.setOnShowListener(builder.showListener);
                dialog.setOnDismissListener(builder.dismissListener);
                dialog.show(FeedbackDialog.PAGE_PRIVACY);
            }
        });
    }

    public void update(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private final Context context;
        private final AdModel adModel;
        private final String placementId;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context, AdModel adModel, String placementId) {
            this.context = context;
            this.adModel = adModel;
            this.placementId = placementId;
        }

        public Builder setShowListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /**
         * The builder object itself is kept, so setter calls made after build() still affect later
         * taps.
         */
        public AdView build() {
            AdView view = new AdView(context);
            view.update(this);
            return view;
        }
    }
}
