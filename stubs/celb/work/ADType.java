// Stand-in for the host game's ad types (the game engine is not part of this app).
package celb.work;

public enum ADType {
    Banner, Interstitial, Video
}
