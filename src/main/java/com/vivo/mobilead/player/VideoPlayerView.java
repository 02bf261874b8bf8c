/*
 * Shows an ad's image in a video-player view and simulates playback with a timer, reporting
 * progress, completion and state changes to a VideoStateListener. bindAdModel stores the model,
 * derives the end position in ms from the material, and loads the first image. When the bitmap
 * arrives, the listener gets onVideoPrepared, and playback plus a once-a-second timer start. The
 * timer thread posts each tick to a main-looper handler, which advances playPosition by 1000 until
 * it equals durationMs; onPlayComplete then reports and stops. playState codes are 4 set by
 * startPlayback, 5 by pause, 6 by resume, 10 by onPlayComplete and 11 by stop.
 */
package com.vivo.mobilead.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.ImageMaterial;
import com.vivo.ad.view.AdImageView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class VideoPlayerView extends BaseVideoView {
    private static final String TAG = MediaVideoView.class.getSimpleName();
    private AdModel adModel;
    private VideoReportData adData;
    private AdImageView adView;
    private int bufferedDuration;
    /**
     * Seconds; starts at 15 and is overwritten by getDuration whenever the model has material, so
     * it holds the last known material duration.
     */
    private int defaultDuration;
    /**
     * End position in ms for the timer's completion check; 0 until bindAdModel sees material.
     */
    private int durationMs;
    private Handler handler;
    private long lastPosition;
    private VideoStateListener mediaCallback;
    /**
     * Simulated position in ms, advanced on the main thread.
     */
    private int playPosition;
    private int playState;
    private ScheduledExecutorService progressScheduler;
    /**
     * Captured from isResumable on focus loss, so a view not in state 4 or 6 at that moment is not
     * resumed when focus returns.
     */
    private boolean resumeOnFocus;
    private float touchStartY;

    public VideoPlayerView(Context context) {
        super(context);
        VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;
        this.defaultDuration = 15;
        this.playState = 1;
        // Views are changed through this handler because timer ticks arrive on a background
        // thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.resumeOnFocus = true;
    }

    /**
     * State 11 is set at once on the caller's thread, while hiding the loading view and clearing
     * keep-screen-on are posted to the main thread.
     */
    private void hideAndReset() {
        try {
            this.playState = 11;
            this.handler.post(new SafeRunnable() {
                @Override // com.vivo.mobilead.util.thread.SafeRunnable
                public void safelyRun() {
                    VideoPlayerView.this.loadingView.setVisibility(8);
                    VideoPlayerView.this.setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            String tag = TAG;
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(e.getMessage());
            LogUtil.logError(tag, sb.toString());
        }
    }

    @Override // com.vivo.mobilead.player.BaseVideoView
    public int getCurrentPosition() {
        return this.playPosition;
    }

    @Override // com.vivo.mobilead.player.BaseVideoView
    public int getDuration() {
        // Returns ms from a material duration in seconds, e.g. 30 gives 30000; without material it
        // returns 15000 or the last cached value times 1000.
        AdModel adModel = this.adModel;
        if (adModel != null && adModel.getMaterial() != null) {
            int seconds = this.adModel.getMaterial().getDuration();
            this.defaultDuration = seconds;
            return seconds * 1000;
        }
        return this.defaultDuration * 1000;
    }

    @Override // com.vivo.mobilead.player.BaseVideoView
    public int getLastCurrentPosition() {
        return (int) this.lastPosition;
    }

    /**
     * Requires initView and bindAdModel to have run, since adData and adModel are dereferenced. It
     * notifies the listener, fills the shared report object with status 1 and the current
     * position, reports it, then stops.
     */
    public void onPlayComplete() {
        this.playState = 10;
        VideoStateListener videoStateListener = this.mediaCallback;
        if (videoStateListener != null) {
            videoStateListener.onVideoCompletion();
        }
        VideoReportData reportData = this.adData;
        reportData.status = 1;
        reportData.adItem = this.adModel;
        reportData.positionId = this.adModel.getPositionId();
        reportData.duration = getDuration();
        reportData.progress = this.playPosition;
        AdReporter.reportPlayStatus(reportData.adItem, reportData.source, reportData.scene, reportData.positionId, 1, reportData.duration, reportData.progress, reportData.extra, null);
        stop();
    }

    /**
     * startProgressTimer returns at once when a scheduler exists, so the extra call in the bitmap
     * callback creates no second timer.
     */
    public void startPlayback() {
        this.handler.post(new SafeRunnable() {
            @Override // com.vivo.mobilead.util.thread.SafeRunnable
            public void safelyRun() {
                try {
                    if (VideoPlayerView.this.mediaCallback != null) {
                        VideoPlayerView.this.mediaCallback.onVideoStart();
                    }
                    VideoPlayerView.this.playState = 4;
                    VideoPlayerView.this.loadingView.setVisibility(8);
                    VideoPlayerView.this.setKeepScreenOn(true);
                    VideoPlayerView.this.startProgressTimer();
                } catch (Exception e) {
                    String message = "" + e.getMessage();
                    String tag = EncryptedStringDecoder.decode(new byte[]{}, 105);
                    LogUtil.logError(tag, message);
                }
            }
        });
    }

    // Ticks once a second, advancing the position until the configured duration is reached.
    public void startProgressTimer() {
        // Allows one scheduler at a time; stopProgressTimer nulls the field so a later call can
        // create a new one.
        if (this.progressScheduler != null) {
            return;
        }
        this.progressScheduler = Executors.newSingleThreadScheduledExecutor();
        // Zero initial delay, so the first tick runs at once, then every 1000 ms.
        this.progressScheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override // com.vivo.mobilead.util.thread.SafeRunnable
            public void safelyRun() {
                // A cleared or shut-down scheduler stops the view, but the tick still continues to
                // the posts below.
                if (VideoPlayerView.this.progressScheduler == null || VideoPlayerView.this.progressScheduler.isShutdown()) {
                    VideoPlayerView.this.stop();
                }
                // Exact equality works because durationMs is a whole number of seconds in ms, e.g.
                // 15000 is reached after 15 increments from 0.
                if (VideoPlayerView.this.playPosition == VideoPlayerView.this.durationMs) {
                    VideoPlayerView.this.handler.post(new SafeRunnable() {
                        @Override // com.vivo.mobilead.util.thread.SafeRunnable
                        public void safelyRun() {
                            VideoPlayerView.this.onPlayComplete();
                            VideoPlayerView.this.handler.removeCallbacks(this);
                        }
                    });
                } else {
                    VideoPlayerView.this.handler.post(new SafeRunnable() {
                        @Override // com.vivo.mobilead.util.thread.SafeRunnable
                        public void safelyRun() {
                            if (VideoPlayerView.this.mediaCallback != null) {
                                VideoPlayerView.this.mediaCallback.onProgress(VideoPlayerView.this.playPosition, VideoPlayerView.this.getDuration());
                                // The increment sits inside the listener check, so without a
                                // listener the position stays put and completion never fires.
                                VideoPlayerView.this.playPosition += 1000;
                            }
                        }
                    });
                }
            }
        }, 0L, 1000L, TimeUnit.MILLISECONDS);
    }

    public void stopProgressTimer() {
        try {
            if (this.progressScheduler != null) {
                // shutdownNow stops future ticks, but runnables already posted to the handler may
                // still run.
                this.progressScheduler.shutdownNow();
                this.progressScheduler = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override // android.view.View
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (this.resumeOnFocus) {
                resume();
            }
        } else {
            this.resumeOnFocus = isResumable();
            pause();
        }
    }

    @Override // com.vivo.mobilead.player.BaseVideoView
    public void setMediaCallback(VideoStateListener videoStateListener) {
        this.mediaCallback = videoStateListener;
    }

    @Override // com.vivo.mobilead.player.BaseVideoView
    public void setOnTouchListenerIntercept(final boolean intercept) {
        setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action != 0) {
                    if (action == 1) {
                        float y = motionEvent.getY();
                        if (!intercept && Math.abs(y - VideoPlayerView.this.touchStartY) > DensityUtil2.dp2px(VideoPlayerView.this.getContext(), 5.0f)) {
                            return true;
                        }
                    }
                } else {
                    VideoPlayerView.this.touchStartY = motionEvent.getY();
                }
                return false;
            }
        });
    }

    @Override // com.vivo.mobilead.player.BaseVideoView
    public void pause() {
        this.handler.post(new SafeRunnable() {
            @Override // com.vivo.mobilead.util.thread.SafeRunnable
            public void safelyRun() {
                try {
                    // Only states 4 and 6 pause; playPosition is kept so a later resume continues
                    // from it.
                    if (VideoPlayerView.this.playState == 4 || VideoPlayerView.this.playState == 6) {
                        if (VideoPlayerView.this.mediaCallback != null) {
                            VideoPlayerView.this.mediaCallback.onVideoPause();
                        }
                        VideoPlayerView.this.loadingView.setVisibility(8);
                        VideoPlayerView.this.playState = 5;
                        VideoPlayerView.this.setKeepScreenOn(false);
                        VideoPlayerView.this.stopProgressTimer();
                    }
                } catch (Exception e) {
                    String message = "" + e.getMessage();
                    String tag = StringDecoder2.decode(new byte[]{}, 75);
                    LogUtil.logError(tag, message);
                }
            }
        });
    }

    @Override // com.vivo.mobilead.player.BaseVideoView
    public void stop() {
        // playPosition is not reset here, only lastPosition.
        this.lastPosition = 0L;
        stopProgressTimer();
        hideAndReset();
    }

    @Override // com.vivo.mobilead.player.BaseVideoView
    public void resume() {
        this.handler.post(new SafeRunnable() {
            @Override // com.vivo.mobilead.util.thread.SafeRunnable
            public void safelyRun() {
                try {
                    // Only a paused view resumes, and startProgressTimer builds a fresh scheduler
                    // because pause nulled the field.
                    if (VideoPlayerView.this.playState == 5) {
                        if (VideoPlayerView.this.mediaCallback != null) {
                            VideoPlayerView.this.mediaCallback.onVideoResume();
                        }
                        VideoPlayerView.this.loadingView.setVisibility(8);
                        VideoPlayerView.this.playState = 6;
                        VideoPlayerView.this.setKeepScreenOn(true);
                        VideoPlayerView.this.startProgressTimer();
                    }
                } catch (Exception e) {
                    String message = "" + e.getMessage();
                    String tag = EncryptedStringDecoder.decode(new byte[]{}, 194);
                    LogUtil.logError(tag, message);
                }
            }
        });
    }

    /**
     * True after startPlayback or resume and before pause, stop or completion change the state.
     */
    public boolean isResumable() {
        int state = this.playState;
        return state == 4 || state == 6;
    }

    @Override // com.vivo.mobilead.player.BaseVideoView
    public void initView() {
        // The ad image fills the view, and its ad clicks are forwarded as clicks on this view.
        AdImageView imageView = new AdImageView(getContext());
        this.adView = imageView;
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        this.adView.setOnADWidgetClickListener(new AdActionCallback() {
            @Override // com.vivo.mobilead.unified.base.callback.AdActionCallback
            public void onAdClick(View view, AdClickModel adClickModel) {
                VideoPlayerView.this.performClick();
            }
        });
        addView(this.adView);
        // -16777216 is 0xFF000000, opaque black.
        setBackgroundColor(-16777216);
        // Report object that onPlayComplete fills and sends.
        this.adData = new VideoReportData();
        afterInitView();
    }

    @Override // com.vivo.mobilead.player.BaseVideoView
    public void setNeedLooper(boolean needLooper) {
    }

    @Override // com.vivo.mobilead.player.BaseVideoView
    public void bindAdModel(AdModel adModel) {
        this.adModel = adModel;
        // Only the first image URL is used; with none, neither onVideoPrepared nor playback
        // starts.
        ImageMaterial imageMaterial = adModel.getImageMaterial();
        String imageUrl = "";
        if (imageMaterial != null && imageMaterial.getImageUrls() != null && imageMaterial.getImageUrls().size() > 0) {
            imageUrl = imageMaterial.getImageUrls().get(0);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadCallback() {
                @Override // com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback
                public void onBitmap(String url, Bitmap bitmap) {
                    VideoPlayerView.this.adView.setImageBitmap(bitmap);
                    if (VideoPlayerView.this.mediaCallback != null) {
                        VideoPlayerView.this.mediaCallback.onVideoPrepared();
                    }
                    VideoPlayerView.this.startPlayback();
                    VideoPlayerView.this.startProgressTimer();
                }

                @Override // com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback
                public void onError(VivoAdError vivoAdError) {
                    String message = StringDecoder2.decode(new byte[]{}, 165) + vivoAdError.getMsg();
                    String tag = StringDecoder2.decode(new byte[]{}, 26);
                    LogUtil.logError(tag, message);
                    if (VideoPlayerView.this.mediaCallback != null) {
                        // Load failures reach the listener with error code 40214.
                        VideoPlayerView.this.mediaCallback.onVideoError(40214, 0, vivoAdError.getMsg());
                    }
                }
            });
        }
        AdMaterial adMaterial = adModel.getMaterial();
        if (adMaterial != null) {
            // Seconds become ms for the timer's end check, e.g. 15 gives 15000.
            this.durationMs = adMaterial.getDuration() * 1000;
            int buffered = adMaterial.getBufferedDuration();
            this.bufferedDuration = buffered;
            if (buffered < this.durationMs) {
                this.bufferedDuration = this.durationMs;
            }
        }
    }
}
