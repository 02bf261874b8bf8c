/*
 * Wraps a VideoView so that one MediaListener, set through setMediaListener, hears the player's
 * prepared, completion and error callbacks and this view's own start and pause calls. The started
 * flag tells a first start from a later one. The first start reports onVideoStart and each later
 * start reports onVideoPlay, until release stops playback and clears the flag. Each callback reads
 * the listener when it fires, so a listener set late misses the events that came before it.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** Plays the video of a native ad; tells the app's media listener how the video goes. */
public class NativeVideoView extends VideoView {
    private MediaListener mediaListener;
    /**
     * False until the first start, and false again after release.
     */
    private boolean started;

    public NativeVideoView(Context context) {
        super(context);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mediaListener != null) {
                    // Prepared means the player has the video ready to play, and that is reported
                    // as cached.
                    mediaListener.onVideoCached();
                }
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mediaListener != null) {
                    // The player's what code becomes the error code and extra becomes the message
                    // text, so what 1 and extra 5 give VivoAdError(1, "5").
                    mediaListener.onVideoError(new VivoAdError(what, String.valueOf(extra)));
                }
                // Returning true marks the error as handled, so VideoView neither shows its own
                // error dialog nor calls the completion listener after it.
                return true;
            }
        });
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void start() {
        super.start();
        if (mediaListener != null) {
            // The flag is set only after the listener call, so this check sees the state from
            // before this start.
            if (started) {
                mediaListener.onVideoPlay();
            } else {
                mediaListener.onVideoStart();
            }
        }
        started = true;
    }

    @Override
    public void pause() {
        super.pause();
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    /** Stops the video and lets go of its player. */
    public void release() {
        stopPlayback();
        started = false;
    }
}
