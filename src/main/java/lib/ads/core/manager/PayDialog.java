package lib.ads.core.manager;

import ads.mediation.base.AdController2;
import app.config2.LogHelper;

/**
 * The way back to the game: ad outcomes (code + the ad's JSON) and errors go to the listener that the
 * game registers; the game's banner size is kept here.
 */
public class PayDialog {

    /** The game's side of the ad bridge. */
    public interface GameListener {
        void onAdResponse(int code, String content);

        void onAdError(String error);
    }

    private static final PayDialog INSTANCE = new PayDialog();

    public GameListener listener;
    public boolean initialized;
    public int bannerWidth;
    public int bannerHeight;

    public static PayDialog getInstance() {
        return INSTANCE;
    }

    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    public void init() {
        initialized = true;
    }

    public void setSize(int width, int height) {
        bannerWidth = width;
        bannerHeight = height;
    }

    public void handleResponse(int code, String content, AdController2 ad) {
        LogHelper.logInfo("PayDialog", code + " " + content);
        GameListener l = listener;
        if (l != null) l.onAdResponse(code, content);
    }

    public void handleError(String error) {
        LogHelper.logWarn("PayDialog", error);
        GameListener l = listener;
        if (l != null) l.onAdError(error);
    }
}
