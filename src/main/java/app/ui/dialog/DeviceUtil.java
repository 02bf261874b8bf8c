package app.ui.dialog;

import android.os.Build;

/**
 * Device facts for the pay bookkeeping.
 */
public class DeviceUtil {

    /** True when the device hides its serial (reported as {@link Build#UNKNOWN}), so orders are re-checked with the server. */
    @SuppressWarnings("deprecation")
    public static boolean isUnknownValue() {
        return Build.UNKNOWN.equals(Build.SERIAL);
    }
}
