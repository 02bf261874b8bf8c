package ad.init;

import android.app.Dialog;
import android.view.View;

/** Ties an ad dialog's button to its dialog, so that the dialog can be found from the view. */
public class AdViewFinder {

    public static void bindActivityButton(View button, Dialog dialog) {
        button.setTag(dialog);
    }

}
