/*
 * Builds and shows a padded text dialog about the app an ad advertises. With app info, the
 * ad_app_info string is filled with the app's name, developer, version name and description.
 * Without it, the dialog shows the ad's title, or the sourceAppend text when no ad is set at all.
 * The setters only store values, and show() reads them all at once.
 */
package com.vivo.ad.dialog.info;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.yh.wdslm.vivo.R;

/** The "about this ad" dialog: the advertised app's name, developer, version and description. */
public class AdInfoDialogBuilder {
    private final Context context;
    private AdModel adModel;
    private String sourceAppend;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;

    public AdInfoDialogBuilder(Context context) {
        this.context = context;
    }

    public AdInfoDialogBuilder setAdModel(AdModel adModel) {
        this.adModel = adModel;
        return this;
    }

    public AdInfoDialogBuilder setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdInfoDialogBuilder setOnShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
        return this;
    }

    public AdInfoDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public Dialog show() {
        AdAppInfo app = adModel == null ? null : adModel.getAppInfo();
        TextView text = new TextView(context);
        // 16 dp turned into pixels by the screen density; for example, 48 px at density 3.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        // The fallback order is app info, then the ad's title, then sourceAppend, which is null if
        // it was never set.
        text.setText(app == null ? (adModel == null ? sourceAppend : adModel.getTitle())
                : context.getString(R.string.ad_app_info, app.getName(), app.getDeveloper(), app.getVersionName(),
                app.getDescription()));
        Dialog dialog = new Dialog(context);
        dialog.setContentView(text);
        dialog.setOnShowListener(showListener);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        return dialog;
    }
}
