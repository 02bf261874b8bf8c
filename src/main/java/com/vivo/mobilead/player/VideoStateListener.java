package com.vivo.mobilead.player;

/** What a video player tells its owner. */
public interface VideoStateListener {
    void onVideoPrepared();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onVideoError(int what, int extra, String message);

    /** Position and duration in ms, about once a second while playing. */
    void onProgress(long currentPosition, long duration);

    void onNetworkChanged(int networkState);

    /** The video's first frame is loaded; its owner reports the load time once. */
    void onVideoLoaded();
}
