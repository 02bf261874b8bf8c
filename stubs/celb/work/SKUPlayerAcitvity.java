// Stand-in for the host game's main Activity slot (the game engine is not part of this app).
package celb.work;

import android.app.Activity;

public class SKUPlayerAcitvity {
    /** The game's running main Activity, set by the host. */
    public static Activity sInstance;
}
