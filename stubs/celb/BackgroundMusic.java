// Stand-in for the host game's background music player (the game engine is not part of this app).
package celb;

import android.app.Activity;

/** Plays or pauses the game's music; here it only keeps the state. */
public class BackgroundMusic {
    private static BackgroundMusic instance;
    private boolean playing;

    public static synchronized BackgroundMusic getInstance(Activity activity) {
        if (instance == null) {
            instance = new BackgroundMusic();
        }
        return instance;
    }

    public void resumeBackgroundMusic() {
        playing = true;
    }

    public void pauseBackgroundMusic() {
        playing = false;
    }
}
