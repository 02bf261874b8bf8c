/*
 * Plays an ad's video in a VideoView for a template node and forwards its events to a
 * RewardPanelListener. setData sets the video URI. The mute and loop choices are stored in fields;
 * they are applied to the MediaPlayer once it is prepared, or at once if a player already exists.
 * start reports the landing as shown, a click reports a cover click and then an area click, and
 * completion reports close. destroy stops playback and drops the player, so later mute or loop
 * calls only update the fields.
 */
package com.vivo.mobilead.unified.base.interaction;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.vivo.ad.model.AdImageInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.AdEnvironment;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.widget.RewardPanelListener;

/**
 * The content of a reward video's end panel: the ad's video again, muted or looped as asked. Its
 * start tells the listener that the landing content shows; a tap on it is a click of the panel.
 */
public class ContentView extends NativeViewBase {
    private final VideoView videoView;
    private MediaPlayer player;
    private RewardPanelListener listener;
    private int mode;
    private boolean muted;
    private boolean loop;

    public ContentView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        videoView = new VideoView(context.forViewConstruction());
        // The VideoView is registered as this node's native view.
        __mNative = videoView;
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The player is only known once the video is prepared. It is kept so that later
                // mute and loop changes reach it directly.
                player = mp;
                mp.setLooping(loop);
                // Settings made before preparation were only stored, so they are applied here.
                setMuted(muted);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    // A looping player repeats instead of completing, so this close is reported
                    // only for a video that does not loop.
                    listener.onClose();
                }
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCoverClick();
                    // The cover click is sent before the area click. The area click carries the
                    // stored mode, false, and the CLICK action type.
                    listener.onAreaClick(mode, false, AdEnvironment.ClickActionType.CLICK);
                }
            }
        });
    }

    public void setData(AdModel adModel, String pageKey, BackUrlInfo backUrlInfo, int position, int slotIndex) {
        AdImageInfo media = adModel == null ? null : adModel.getMediaInfo();
        // Without a model, media info or video URL, no URI is set and the view stays empty.
        if (media != null && !TextUtils.isEmpty(media.getVideoUrl())) {
            videoView.setVideoURI(Uri.parse(media.getVideoUrl()));
        }
    }

    public void setListener(RewardPanelListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (player != null) {
            // A volume of 0 on both channels mutes the video; 1 restores full volume.
            player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        }
    }

    public void setSoundEnabled(boolean enabled) {
        setMuted(!enabled);
    }

    public void setLoopEnabled(boolean enabled) {
        loop = enabled;
        if (player != null) {
            player.setLooping(enabled);
        }
    }

    public void seekTo(int milliseconds) {
        videoView.seekTo(milliseconds);
    }

    public void start() {
        videoView.start();
        if (listener != null) {
            // The mode goes to the listener as text; for example, mode 2 becomes "2".
            listener.onLandingShown(String.valueOf(mode));
        }
    }

    public void pause() {
        videoView.pause();
    }

    public void resume() {
        // Resuming restarts the VideoView from the position where it paused. Unlike start, it does
        // not report the landing again.
        videoView.start();
    }

    public void destroy() {
        videoView.stopPlayback();
        // With the player cleared, later setMuted or setLoopEnabled calls only store their value.
        player = null;
    }

    public static class Builder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new ContentView(context, viewCache);
        }
    }
}
