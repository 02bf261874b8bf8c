package sdk.ad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;

/** A dialog in the middle of the screen, {@code width} x {@code height} dp (negative: a layout size). */
public class CenterDialog extends Dialog {
    public CenterDialog(Context context, float width, float height, int layout, int theme) {
        super(context, theme);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(toPixels(context, width), toPixels(context, height));
        }
    }

    private static int toPixels(Context context, float dp) {
        if (dp < 0) {
            return (int) dp;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
