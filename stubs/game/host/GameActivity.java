// Stand-in for the host game's main Activity (the game engine is not part of this project): it only
// marks itself as the game's Activity, which the launch flow starts and the SDKs wait for.
package game.host;

import android.app.Activity;

import com.qq.e.base.IInApp;

public class GameActivity extends Activity implements IInApp {
}
