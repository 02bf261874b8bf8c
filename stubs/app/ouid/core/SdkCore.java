// Stand-in for the bundled device-id (OUID) SDK's core (app.ouid.core): there is no OUID service on
// this machine, so the framework reports itself switched off and hands out no id.
package app.ouid.core;

import android.content.Context;

public class SdkCore {

    public static class SdkState {
        public static boolean enabled;
        public static boolean initialized;
    }

    public static class CacheFacade {
        public boolean isEnabled(Context context) {
            return false;
        }

        public String getOuid(Context context, String key) {
            return "";
        }
    }

    public static class SdkHolder {
        public static final SdkHolder instance = new SdkHolder();
        public final CacheFacade cacheFacade = new CacheFacade();
    }
}
