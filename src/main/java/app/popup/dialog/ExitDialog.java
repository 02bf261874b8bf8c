/*
 * A dialog whose whole content is one centred TextView with the popup_toast text in opaque black
 * on opaque white; a tap on the text dismisses it.
 */
package app.popup.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.TextView;

import com.yh.wdslm.vivo.R;

/**
 * The brand guide shown as a dialog over the top Activity; a tap closes it.
 */
public class ExitDialog extends Dialog {

    public ExitDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        TextView text = new TextView(activity);
        text.setText(R.string.popup_toast);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(0xFFFFFFFF);
        text.setTextColor(0xFF000000);
        // Converts 24 dp to pixels. At a density of 2.0 that gives 48 px on each side, and the
        // cast drops any fraction.
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setOnClickListener(v -> dismiss());
        setContentView(text);
    }
}
