/*
 * Adapts the SDK's player view to a template node. The setters store the preview image and the
 * duration. prepare builds a minimal ad model from them and binds it to the player. The player's
 * callbacks are relayed to the listener set with setVideoStateListener. Call the setters before
 * prepare, because prepare reads them once. getLoadTime is only meaningful after the player
 * reports prepared.
 */
package com.vivo.mobilead.unified.base.interaction;

import android.os.SystemClock;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.player.VideoStateListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The video node of a reward template: the SDK's player, which plays the ad's preview frame for the
 * video's duration. The player's events go to the node's listener; the first prepared frame is
 * also the video's load, timed from {@link #prepare()}.
 */
public class VideoPlayerView extends NativeViewBase {
    /**
     * The type is fully qualified because this class shares its simple name with the player it
     * wraps.
     */
    private final com.vivo.mobilead.player.VideoPlayerView player;
    private VideoStateListener listener;
    private String previewImage;
    private int videoDuration;
    private String videoSource;
    private JSONObject videoConfig;
    private boolean muted;
    private long prepareTime;
    private long loadTime;

    public VideoPlayerView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        player = new com.vivo.mobilead.player.VideoPlayerView(context.forViewConstruction());
        player.initView();
        __mNative = player;
        player.setMediaCallback(new VideoStateListener() {
            @Override
            public void onVideoPrepared() {
                // The load time is the milliseconds from prepare to this callback. For example,
                // prepare at 10000 and prepared at 10350 give 350. elapsedRealtime keeps wall
                // clock changes out of the figure.
                loadTime = SystemClock.elapsedRealtime() - prepareTime;
                if (listener != null) {
                    // One prepared event from the player becomes two for the listener: prepared,
                    // then loaded.
                    listener.onVideoPrepared();
                    listener.onVideoLoaded();
                }
            }

            @Override
            public void onVideoStart() {
                if (listener != null) {
                    listener.onVideoStart();
                }
            }

            @Override
            public void onVideoPause() {
                if (listener != null) {
                    listener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (listener != null) {
                    listener.onVideoResume();
                }
            }

            @Override
            public void onVideoCompletion() {
                if (listener != null) {
                    listener.onVideoCompletion();
                }
            }

            @Override
            public void onVideoError(int what, int extra, String message) {
                if (listener != null) {
                    listener.onVideoError(what, extra, message);
                }
            }

            @Override
            public void onProgress(long currentPosition, long duration) {
                if (listener != null) {
                    listener.onProgress(currentPosition, duration);
                }
            }

            @Override
            public void onNetworkChanged(int networkState) {
                if (listener != null) {
                    listener.onNetworkChanged(networkState);
                }
            }

            // The player's own loaded event is not forwarded, since loaded is already sent
            // together with prepared above.
            @Override
            public void onVideoLoaded() {
            }
        });
    }

    public void setVideoStateListener(VideoStateListener listener) {
        this.listener = listener;
    }

    public void setPreviewImage(String url) {
        previewImage = url;
    }

    /** The video's length in seconds. */
    public void setVideoDuration(int seconds) {
        videoDuration = seconds;
    }

    public void setVideoSource(String source) {
        videoSource = source;
    }

    public void setVideoConfig(JSONObject config) {
        videoConfig = config;
    }

    /** Gives the player the video: its frame and its length; the player starts once the frame is in. */
    public void prepare() {
        prepareTime = SystemClock.elapsedRealtime();
        try {
            // Example: a duration of 15 and the image "a.jpg" give
            // {"material":{"duration":15,"imageUrls":["a.jpg"]}}. A missing preview becomes an
            // empty string, so the list still has one entry.
            JSONObject material = new JSONObject().put("duration", videoDuration)
                    .put("imageUrls", new JSONArray().put(previewImage == null ? "" : previewImage));
            player.bindAdModel(new AdModel(new JSONObject().put("material", material)));
        } catch (JSONException e) {
            // A JSON failure is reported as a video error with what and extra both 0 and the
            // exception's message.
            if (listener != null) {
                listener.onVideoError(0, 0, e.getMessage());
            }
        }
    }

    public void start() {
        // Both start and resume call the player's resume.
        player.resume();
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    public void stop() {
        player.stop();
    }

    /** The player plays from the start; a position to go back to is not kept. */
    public void seekTo(long position) {
    }

    /** The player has no sound; the state is kept for the mute button. */
    public void setMute(boolean muted) {
        this.muted = muted;
    }

    public long getCurrentPosition() {
        // The player's int position is widened to long here; getPosition returns the same value as
        // an int.
        return player.getCurrentPosition();
    }

    public int getPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setCoverVisible(boolean visible) {
        // Hiding uses INVISIBLE, so the node keeps its space in the layout.
        player.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void hideCover() {
        // Hiding the cover means making the player visible, and showErrorView hides the player.
        player.setVisibility(View.VISIBLE);
    }

    public void showErrorView() {
        player.setVisibility(View.INVISIBLE);
    }

    /** The player shows no progress bar. */
    public void setProgressVisible(boolean visible) {
    }

    public void setTouchEnabled(boolean enabled) {
        // Disabling touch turns the player's intercept on, and enabling touch turns it off.
        player.setOnTouchListenerIntercept(!enabled);
    }

    public static class Builder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new VideoPlayerView(context, viewCache);
        }
    }
}
