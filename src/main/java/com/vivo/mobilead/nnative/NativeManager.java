package com.vivo.mobilead.nnative;

import android.view.View;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.nnative.viewcallback.S9View;

/**
 * Classifies a clicked view by its S#View marker: the click area is the marker's number (0 for an
 * unmarked view), and a click on a marked view jumps to the ad by default.
 */
public class NativeManager {
    private static final Class<?>[] MARKERS = {S1View.class, S2View.class, S3View.class, S4View.class,
            S5View.class, S6View.class, S7View.class, S8View.class, S9View.class};
    private static final NativeManager INSTANCE = new NativeManager();

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    public int getArea(View view) {
        if (view instanceof S14View) {
            return 14;
        }
        for (int i = 0; i < MARKERS.length; i++) {
            if (MARKERS[i].isInstance(view)) {
                return i + 1;
            }
        }
        return 0;
    }

    public boolean handlerJump(View view) {
        return getArea(view) != 0;
    }
}
