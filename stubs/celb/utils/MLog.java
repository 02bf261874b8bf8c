// Stand-in for the host game's logger (the game engine is not part of this app).
package celb.utils;

import android.util.Log;

public class MLog {
    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
