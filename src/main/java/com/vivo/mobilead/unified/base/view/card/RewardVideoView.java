/*
 * Runs a rewarded video ad inside a virtual-view container. bindAd reads the ad's material
 * settings. setupVirtualView finds the player, countdown, icon, rating and app-info nodes by name.
 * bindLandingPage then starts playback. Player callbacks in videoStateListener drive the countdown
 * text, the one-time reward callback, stall detection and the show and exposure reports, whose
 * timing depends on playStage. Clicks arrive through process, the RewardVideoCallback hooks and
 * the exit dialog; each passes through InteractHelper and is reported with the shared requestId,
 * posId and resultCode. When playback ends, handleAdEnd picks an end panel, a landing page or
 * closing the Activity, and destroy releases the container.
 */
package com.vivo.mobilead.unified.base.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.dialog.AdDialogs;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdClickInfo;
import com.vivo.ad.model.AdImageInfo;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdMaterial2;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.FeedbackDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache3.ResourceCache;
import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.model.AdEnvironment;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.nnative.NativeBridge;
import com.vivo.mobilead.parser.ParserConfig;
import com.vivo.mobilead.player.VideoStateListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.strings.ResourceStrings;
import com.vivo.mobilead.unified.base.vafstyle.RewardVideoCallback;
import com.vivo.mobilead.unified.base.interaction.InteractView;
import com.vivo.mobilead.unified.base.interaction.ProgressView;
import com.vivo.mobilead.unified.base.interaction.VafFrameImage;
import com.vivo.mobilead.unified.base.interaction.VafTextView;
import com.vivo.mobilead.unified.base.interaction.VideoPlayerView;
import com.vivo.mobilead.unified.base.vafstyle.VafParser;
import com.vivo.mobilead.unified.base.view.CloseDialog;
import com.vivo.mobilead.unified.base.view.ImageAdView;
import com.vivo.mobilead.unified.base.view.VideoAdView;
import com.vivo.mobilead.unified.base.view.widget.AdViewController;
import com.vivo.mobilead.unified.base.view.widget.RewardPanelListener;
import com.vivo.mobilead.unified.base.view.popup.AdViewHolder;
import com.vivo.mobilead.unified.base.view.popup.actions.ActionListener;
import com.vivo.mobilead.unified.base.view.popup.event.EventItem;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdFormatUtils;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdStyleUtil;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AdUrlUtils;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.CountdownManager;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.EventReporter;
import com.vivo.mobilead.util.IdGenerator;
import com.vivo.mobilead.util.InteractHelper;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONObject;

/**
 * Implements IEventProcessor so the container's event manager sends virtual-view actions to
 * process, and RewardVideoCallback so the interact view can hand over its clicks and slides.
 */
public class RewardVideoView extends BaseRewardView implements IEventProcessor, RewardVideoCallback {

    /**
     * Last duration reported by onProgress, in milliseconds. Completion reports use it once the
     * player has been released.
     */
    public long videoDuration;
    public MediaListener mediaListener;
    public UnifiedVivoRewardVideoAdListener rewardAdListener;
    public ViewBase endCardView;
    public VideoPlayerView videoPlayer;
    public VafTextView adItemView;

    private NativeText nameText;
    private NativeImage iconImage;
    private NativeImage guideImage;
    private NativeText hintText;
    private NativeText countdownText;
    private NativeLine dividerLine;
    public InteractView interactView;
    public VafFrameImage frameImage;

    public AdModel adModel;
    public BackUrlInfo backUrlInfo;
    /**
     * Single-thread executor that startPolling creates on each video start. It is shut down by its
     * own task once a position is seen, or by stopPlayback.
     */
    private ScheduledExecutorService scheduler;
    public String requestId;
    /**
     * Makes onVideoLoaded send its prepared report only once.
     */
    private boolean isReported;
    public int adIndex;
    /**
     * Result returned by InteractHelper.handleClick in openClick. Every later click report carries
     * it, so it always reflects the most recent routed click.
     */
    public int resultCode;
    /**
     * Mirrors window focus. onNetworkChanged re-prepares the player only while this is true;
     * otherwise it defers through pendingResume.
     */
    private boolean windowFocused;
    public String posId;
    /**
     * Image URL of the interact view. It is passed as the extra value to show, exposure and click
     * reports, and stays null when the template has no interact view.
     */
    private String extraInfo;
    /**
     * Raw screen coordinates of the latest touch, stored by dispatchTouchEvent and read by
     * openAdClick and handleClick.
     */
    private int touchRawX;
    private int touchRawY;
    /**
     * Video URL taken from the media info. When it is empty the player is not started and
     * playStage is forced to 0.
     */
    private String landingUrl;
    public boolean hasCompleted;
    /**
     * Selects when the show is reported. Stage 0: in onVideoStart, plus reportVideoStart once
     * polling sees progress. Stage 1: reportAdShown once polling sees progress. Stage 2:
     * reportAdShown on every video start. Stage 3: reportAdShown on the first pre-draw.
     */
    private int playStage;
    /**
     * Set on a player error and cleared on the next video start. While set, resume returns early
     * and back handling shows the exit dialog instead of ending.
     */
    private boolean isSuspended;
    private boolean hasRewarded;
    public boolean isDialogShowing;
    public boolean isSpecifiedPolicy;
    /**
     * Set when playback has to be restarted later: after an error without network, or after a
     * network change while unfocused. onWindowFocusChanged or resume consumes it.
     */
    private boolean pendingResume;
    private FeedbackDialog feedbackDialog;
    /**
     * Player position saved at the last error. resume seeks back to it when pendingResume is set.
     */
    private long resumePosition;
    public long currentPosition;
    private boolean isDownloadAd = false;
    public boolean isMuted = false; //默认不静音
    /**
     * Set by handleAdEnd. From then on showExitTip shows nothing.
     */
    private boolean isClosing = false;
    private boolean isLandingPage = false;
    private boolean coverEnabled = false;
    /**
     * Every reward path checks and sets this before calling onRewardVerify, so only the first path
     * reaching it notifies the listener.
     */
    public volatile boolean isRewarded = false;
    /**
     * Set once playback passes progressThreshold percent, or on an error. After that, onProgress
     * no longer switches the countdown views, and back handling offers the exit dialog.
     */
    private boolean isPaused = false;
    public boolean isDialogClicked = false;
    /**
     * Percentage of the video after which the countdown views are switched. onProgress divides it
     * by 100. bindAd replaces the default from the material.
     */
    private int progressThreshold = 80;
    /**
     * Number of onProgress calls between stall checks. It is used as a modulus, so the material
     * must not set it to zero.
     */
    private int checkInterval = 5;
    /**
     * Seconds of playback that earn the reward. A value of 0 grants it at the first video start.
     */
    private int rewardSeconds = 30;
    /**
     * Counts onProgress calls so the stall check runs on every checkInterval-th call.
     */
    private int tickCount = 0;
    /**
     * Position stored at the previous stall check, compared with the current one at the next
     * check.
     */
    private long lastProgress = 0;
    /**
     * Countdown start value in whole seconds, set when the video is prepared.
     */
    private int remainingSeconds = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds that showVideoView waits before revealing the click view. 0 shows it at once.
     */
    private long delaySeconds = 0;
    /**
     * Gate for process. It is false from bind until the video is prepared or fails, and again
     * during the last 500 ms of playback.
     */
    private boolean eventsEnabled = false;
    private boolean controlsEnabled = true;
    /**
     * Makes the VIDEO_START event go out once even if the video starts again.
     */
    private boolean startReported = false;
    /**
     * Set by showVideoView. handleReplay resumes the video of a download ad only while it is
     * false.
     */
    private boolean isDisplayed = false;
    private boolean autoPlayEnabled = true;
    /**
     * Timestamp of the show or the delayed exposure. It keys the CountdownManager entry that
     * closeAd and destroy cancel and that click reports mark.
     */
    public long startTime = 0;

    private Context appContext;
    private AdContainer adContainer;
    private int scene;
    /**
     * True only for scene 45. It changes how the panel listener treats landing displays and area
     * clicks.
     */
    private boolean isSmallScreen;
    private CloseDialog closeDialog;
    /**
     * Exit dialog holder. The constructor's image dialog is replaced in bindAd according to the
     * material's dialog settings.
     */
    private AdViewHolder<AdModel> adViewHolder;
    public AdViewController adViewController;

    /**
     * Creates the close tip, a default exit dialog and the panel controller. The ad itself is
     * attached later by bindAd.
     */
    public RewardVideoView(Context context, AdContainer adContainer, int scene) {
        super(context);
        this.appContext = context;
        this.adContainer = adContainer;
        this.scene = scene;
        isSmallScreen = scene == 45;
        closeDialog = new CloseDialog(context);
        adViewHolder = new ImageAdView(context);
        adViewController = new AdViewController(context);
    }

    /**
     * Passed to InteractHelper for every click routed through openClick and handleAdClick. It
     * decides whether a jump is replaced by the local panel or by a landing page.
     */
    private InteractHelper.InteractListener interactListener = new InteractHelper.InteractListener() {
        @Override
        public void onJumpFailed(AdModel adModel) {
            if (RewardVideoView.this.isDownloadAd) {
                RewardVideoView.this.showVideoView(false, 1);
            } else {
                RewardVideoView.this.openAdPage(false, 1);
            }
        }

        @Override
        public boolean interceptJump(AdModel adModel) {
            if (RewardVideoView.this.isDownloadAd) {
                RewardVideoView.this.showVideoView(false, 1);
                return true;
            } else if (adModel.isAutoOpenLanding()) {
                RewardVideoView.this.hasRewarded = true;
                RewardVideoView.this.openAdPage(false, 1);
                return true;
            } else {
                AdAppInfo adAppInfo = adModel.getAppInfo();
                if (RewardVideoView.this.isDownloadAd && adAppInfo != null && adAppInfo.getDownloadMode() == 1) {
                    RewardVideoView.this.showVideoView(false, 1);
                    return true;
                } else if (adAppInfo != null && adAppInfo.getDownloadMode() == 1 && adModel.isAutoOpenLanding()
                        && !AppUtils.isAppInstalled(RewardVideoView.this.appContext, adAppInfo.getPackageName())) {
                    RewardVideoView.this.hasRewarded = true;
                    RewardVideoView.this.openAdPage(false, 1);
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Both dialog listeners route to onDialogShow and onDialogDismiss, which pause and resume
     * playback.
     */
    private DialogInterface.OnShowListener dialogShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            RewardVideoView.this.onDialogShow();
        }
    };

    private DialogInterface.OnDismissListener dialogDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            RewardVideoView.this.onDialogDismiss();
        }
    };

    /**
     * Receives the player's events. hasPosted and enableRunnable re-enable click processing once,
     * 500 ms after the end window first starts.
     */
    public VideoStateListener videoStateListener = new VideoStateListener() {
        public boolean hasPosted = false;
        public Runnable enableRunnable = new Runnable() {
            @Override
            public void run() {
                enableEvents();
            }
        };

        @Override
        public void onVideoError(int what, int extra, String message) {
            // An error marks the ad as suspended and past the threshold, so back handling shows
            // the exit dialog and resume waits for the next start. Events are enabled so process
            // handles actions again.
            isPaused = true;
            isSuspended = true;
            enableEvents();
            hideCountdownViews();
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(ResourceStrings.reparseIntF(what), message));
            }
            // Saves where playback stopped so resume can seek back to it.
            if (videoPlayer != null) {
                resumePosition = videoPlayer.getCurrentPosition();
            }
            // Without network the restart is deferred until focus returns or resume runs.
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                pendingResume = true;
            }
            //视频播放报错上报
            AdReporter.reportVideoError(adModel, 1, requestId, posId);
        }

        @Override
        public void onVideoPrepared() {
            // The countdown starts at its full value with nothing played. For example, a 45 s
            // video with rewardSeconds 30 shows 30.
            updateRemainingSeconds();
            updateCountdown(remainingSeconds, 0L);
            enableEvents();
        }

        @Override
        public void onVideoCompletion() {
            onVideoCompleted();
        }

        @Override
        public void onVideoPause() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoStart() {
            // the video plays (again): an earlier error no longer holds it back
            isSuspended = false;
            // The cover is hidden once frames play.
            if (videoPlayer != null) {
                videoPlayer.hideCover();
            }

            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoPlay();
            }

            // Stage 0 signals the show to the listener here; its reports follow through polling.
            if (playStage == 0) {
                if (rewardAdListener != null) {
                    rewardAdListener.onAdShow();
                }
            }
            // A reward time of 0 grants the reward at the first start without waiting for
            // progress.
            if (!isRewarded && rewardSeconds == 0) {
                isRewarded = true;
                if (rewardAdListener != null) {
                    rewardAdListener.onRewardVerify();
                }
                hideCountdownViews();
            }

            // This start report goes out on every start, while the event below is sent only once.
            AdReporter.reportVideoStart(adModel, requestId, posId, String.valueOf(ParserConfig.Sdk.version));

            if (!startReported) {
                startReported = true;
                //视频开始播放上报
                EventReporter.report(adModel, AdEnvironment.EventType.VIDEO_START, requestId);
            }

            // Stage 2 reports the show on each start, so a restarted video reports it again.
            if (playStage == 2) {
                reportAdShown();
            }

            showCloseTip();
            // Polling waits for a position above 0 before sending the stage 0 or stage 1 reports.
            startPolling();
        }

        @Override
        public void onNetworkChanged(int networkState) {
            // Network state 0 is ignored. Any other state re-prepares the player now if the window
            // has focus, or later through pendingResume.
            if (videoPlayer != null && networkState != 0) {
                if (windowFocused) {
                    videoPlayer.prepare();
                } else {
                    pendingResume = true;
                }
            }
        }

        @Override
        public void onProgress(long currentPosition, long duration) {
            RewardVideoView.this.currentPosition = currentPosition;
            RewardVideoView.this.videoDuration = duration;
            // Within the last 500 ms clicks are ignored. The first time this happens, a task
            // re-enables them 500 ms later; for example, duration 30000 with position 29600
            // disables events and posts the task.
            if (duration - currentPosition <= 500L) {
                disableEvents();
                if (!hasPosted) {
                    hasPosted = true;
                    RewardVideoView.this.postDelayed(enableRunnable, 500L);
                }
            }
            // Every checkInterval ticks the position must have moved at least 1000 ms since the
            // previous check. With interval 5, a position of 4800 against a stored 0 passes and is
            // stored, while 4800 against a stored 4300 counts as a stall.
            tickCount++;
            if (tickCount % checkInterval == 0) {
                //播放进度停滞，按播放失败处理
                if (Math.abs(lastProgress - currentPosition) < 1000L) {
                    // A stall stops playback, reports error 40221 to the media listener, shows the
                    // player's error view and goes straight to end handling.
                    stopPlayback();
                    if (mediaListener != null) {
                        mediaListener.onVideoError(new VivoAdError(40221,
                                StringDecoder2.decode(new byte[]{}, 163)));
                    }
                    if (videoPlayer != null) {
                        videoPlayer.showErrorView();
                    }
                    handleAdEnd(adModel);
                    return;
                }
                lastProgress = currentPosition;
            }
            // The reward is granted once the whole seconds played reach rewardSeconds; 30000 ms
            // gives 30, which is at least 30.
            if (!isRewarded && currentPosition / 1000L >= rewardSeconds) {
                isRewarded = true;
                if (rewardAdListener != null) {
                    rewardAdListener.onRewardVerify();
                }
                hideCountdownViews();
            }
            // Until the reward is granted, the countdown shows the start value minus whole seconds
            // played, for example 30 - 12 = 18.
            if (!isRewarded) {
                updateCountdown(remainingSeconds, currentPosition / 1000L);
            }
            // Runs once. The position plus one second is compared with progressThreshold percent
            // of the duration: with 80 and a 45000 ms video it fires at 35100 ms, since 36100 /
            // 45000 ≈ 0.802. Rewarded ads then hide the countdown views and others show them.
            if (!isPaused && (float) (currentPosition + 1000L) / duration > progressThreshold / 100.0F) {
                isPaused = true;
                if (isRewarded) {
                    hideCountdownViews();
                } else {
                    showCountdownViews();
                }
            }
        }

        @Override
        public void onVideoLoaded() {
            if (!isReported) {
                isReported = true;
                // Sent once, with the player's load time, or 0 if the player has been released.
                long loadTime = videoPlayer == null ? 0L : videoPlayer.getLoadTime();
                AdReporter.reportVideoPrepared(adModel, requestId, posId,
                        String.valueOf(ParserConfig.Sdk.version),
                        loadTime, landingUrl);
            }
        }
    };

    /**
     * The feedback dialog pauses and resumes playback through the same show and dismiss handlers
     * as the other dialogs.
     */
    private FeedbackDialog.PermissionDialogListener permissionListener = new FeedbackDialog.PermissionDialogListener() {
        @Override
        public void dismiss() {
            RewardVideoView.this.onDialogDismiss();
        }

        @Override
        public void onShow() {
            RewardVideoView.this.onDialogShow();
        }
    };

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removing itself first makes this run once per attach; onAttachedToWindow adds it
            // again.
            RewardVideoView.this.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            // Stage 3 reports the show when the view is about to be drawn for the first time.
            if (playStage == 3) {
                RewardVideoView.this.reportAdShown();
            }
            return true;
        }
    };

    private void disableEvents() {
        this.eventsEnabled = false;
    }

    /**
     * Shared show report for stages 1, 2 and 3. It notifies the listener, stamps startTime on the
     * view tag and the ad model, then sends the show report with the stage and the SHOW event with
     * the view's bounds.
     */
    private void reportAdShown() {
        if (rewardAdListener != null) {
            rewardAdListener.onAdShow();
        }
        // startTime is overwritten here, so later CountdownManager cancel and markClicked calls
        // use the newest value.
        setTag(538120228, Long.valueOf(startTime = System.currentTimeMillis()));
        adModel.setShowTime(startTime);
        adModel.setStartTime(startTime);
        AdReporter.reportAdShow(adModel, requestId, posId, String.valueOf(ParserConfig.Sdk.version), 1, extraInfo, playStage);
        int[] size = IdGenerator.getViewBounds(this);
        EventReporter.report(adModel, AdEnvironment.EventType.SHOW, size[0], size[1], size[2], size[3], requestId);
        NativeBridge.notifyShow();
    }

    /**
     * Picks one of two tip texts depending on isActionVisible. Nothing is shown once the ad has
     * begun closing.
     */
    public void showExitTip() {
        if (!isClosing && getContext() != null) {
            showTip(isActionVisible() ? EncryptedStringDecoder.decode(new byte[]{}, 243)
                    : StringDecoder2.decode(new byte[]{}, 252));
        }
    }

    /**
     * Puts the countdown and divider into state 2 and the hint into state 1. Each node is checked
     * first so unchanged nodes are not set again.
     */
    public void hideCountdownViews() {
        if (countdownText != null && countdownText.getVisibility() != 2) {
            countdownText.setVisibility(2);
        }
        if (dividerLine != null && dividerLine.getVisibility() != 2) {
            dividerLine.setVisibility(2);
        }
        if (hintText != null && hintText.getVisibility() != 1) {
            hintText.setVisibility(1);
        }
    }

    /**
     * Puts the end card node into state 1; hideEndCard puts it into state 2.
     */
    public void showEndCard() {
        if (endCardView != null) {
            endCardView.setVisibility(1);
        }
    }

    /**
     * Rebinds the action listener each time the dialog opens. Code 501 closes, 502 resumes, 503
     * and 505 run the download and reward clicks, 504 skips to close, and other codes are ignored.
     */
    public void showExitDialog() {
        adViewHolder.setActionListener(new ActionListener() {
            @Override
            public void onAction(int i, EventItem item, AdEnvironment.ClickActionType clickActionType) {
                AdModel adModel1 = RewardVideoView.this.adModel;
                switch (i) {
                    case 501:
                        RewardVideoView.this.closeAdView();
                        break;
                    case 502:
                        RewardVideoView.this.resume();
                        break;
                    case 503:
                        if (adModel1 != null && item != null) {
                            RewardVideoView.this.onDownloadClick(item.getX(), item.getY(), i, RewardVideoView.this.adModel, clickActionType);
                        }
                        break;
                    case 504:
                        if (adModel1 != null) {
                            RewardVideoView.this.onSkipRequested();
                        }
                        break;
                    case 505:
                        if (adModel1 != null) {
                            RewardVideoView.this.onRewardClick(item.getX(), item.getY(), i, adModel1, clickActionType);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Showing and dismissing the dialog pause and resume playback through onDialogShow and
        // onDialogDismiss.
        adViewHolder.setDismissListener(dialogDismissListener);
        adViewHolder.setShowListener(dialogShowListener);
        adViewHolder.show();
    }

    /**
     * Puts the countdown, divider and hint into state 1.
     */
    public void showCountdownViews() {
        if (countdownText != null && countdownText.getVisibility() != 1) {
            countdownText.setVisibility(1);
        }
        if (dividerLine != null && dividerLine.getVisibility() != 1) {
            dividerLine.setVisibility(1);
        }
        if (hintText != null && hintText.getVisibility() != 1) {
            hintText.setVisibility(1);
        }
    }

    public void showCloseTip() {
        if (closeDialog == null) {
            return;
        }
        // Called on every video start, so the fixed tip reappears after each restart.
        closeDialog.showTip(EncryptedStringDecoder.decode(new byte[]{}, 202));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = super.dispatchTouchEvent(event);
        touchRawX = (int) event.getRawX();
        touchRawY = (int) event.getRawY();
        return result;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with onDetachedFromWindow so the one-shot pre-draw check is registered only while
        // the view is attached.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        windowFocused = hasWindowFocus;
        // When focus returns, a deferred restart runs once and its flag is cleared.
        if (hasWindowFocus) {
            VideoPlayerView playerView = videoPlayer;
            if (pendingResume && playerView != null) {
                playerView.prepare();
                pendingResume = false;
            }
        }
    }

    /**
     * Handles actions from the virtual-view event manager. Incomplete event data returns false.
     * Any other event returns true, including while events are disabled, when it is consumed
     * without any action.
     */
    @Override
    public boolean process(EventData eventData) {
        if (eventData == null || eventData.mVB == null || eventData.mContainer == null) {
            return false;
        }
        if (!eventsEnabled) {
            return true;
        }
        // The first chain either opens a click for the main click action, or reports a click for
        // any other non-empty action; the second chain then handles the specific actions.
        String type = eventData.mVB.getAction();
        int rawX = eventData.rawX;
        int rawY = eventData.rawY;
        int x = eventData.x;
        int y = eventData.y;
        String log = StringDecoder2.decode(new byte[]{}, 163) + type + StringDecoder2.decode(new byte[]{}, 38)
                + eventData.mView.getVisibility() + StringDecoder2.decode(new byte[]{}, 95)
                + eventData.mVB.decideFinalVisibility();
        VOpenLog.d(StringDecoder2.decode(new byte[]{}, 72), log);
        String actionParam = "";
        // For the click action the target URL is read from a field of the action parameter's JSON.
        // Malformed JSON is logged and leaves the URL empty.
        if (StringDecoder2.decode(new byte[]{}, 114).equals(type)) {
            boolean autoDL = eventData.mVB.isAutoDL();
            String clickUrl = "";
            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                String param = eventData.mVB.getActionParam();
                if (!com.vivo.advv.TextUtils.isEmpty(param)) {
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        clickUrl = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 188), jsonObject);
                    } catch (Exception e) {
                        String msg = "" + e.getMessage();
                        LogUtil.e(StringDecoder2.decode(new byte[]{}, 60), msg);
                        clickUrl = "";
                    }
                }
            }

            //开始点击
            AdClickModel adClickModel = new AdClickModel();
            adClickModel.setAutoDownload(autoDL)
                    .setRawX(rawX)
                    .setRawY(rawY)
                    .setX(x)
                    .setY(y)
                    .setActionType(AdEnvironment.ClickActionType.CLICK);
            // openClick notifies the listener, runs the click through InteractHelper with
            // interactListener and reports it.
            openClick(null, adClickModel, clickUrl, extraInfo, interactListener);
        } else if (!com.vivo.advv.TextUtils.isEmpty(type)) {
            eventData.mVB.isAutoDL();
            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                try {
                    JSONObject jSONObject = new JSONObject(eventData.mVB.getActionParam());
                    // Other actions only report a click, carrying a field from their parameter and
                    // the last resultCode; nothing is opened.
                    actionParam = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 74), jSONObject);
                } catch (Exception e) {
                    String msg = EncryptedStringDecoder.decode(new byte[]{}, 159) + e.getMessage();
                    LogUtil.e(StringDecoder2.decode(new byte[]{}, 159), msg);
                }
            }
            //点击上报
            AdClickModel clickModel = new AdClickModel()
                    .setRawX(rawX)
                    .setRawY(rawY)
                    .setX(x)
                    .setY(y)
                    .setClickResult(resultCode)
                    .setRequestId(requestId)
                    .setPositionId(posId)
                    .setSceneType(1)
                    .setActionType(AdEnvironment.ClickActionType.CLICK);
            AdReporter.reportClick(adModel, clickModel, actionParam, String.valueOf(ParserConfig.Sdk.version),
                    "", -1, extraInfo);
        }

        // Dialog action, only while the guide image is in state 1. An int field of the parameter
        // picks the position (2 bottom, 3 top, anything else center) and a float field gives the
        // height fraction. Parse errors keep center and 0.
        if (EncryptedStringDecoder.decode(new byte[]{}, 184).equals(type)) {
            if (guideImage != null && guideImage.getVisibility() == 1) {
                int gravity = Gravity.CENTER;
                float screenHeightPercent = 0.0f;
                if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                    try {
                        JSONObject jSONObject = new JSONObject(eventData.mVB.getActionParam());
                        int temp = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 249), jSONObject);
                        if (temp == 2) {
                            gravity = Gravity.BOTTOM;
                        } else if (temp == 3) {
                            gravity = Gravity.TOP;
                        } else {
                            gravity = Gravity.CENTER;
                        }
                        screenHeightPercent = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 73), jSONObject);
                    } catch (Exception e) {
                        String msg = EncryptedStringDecoder.decode(new byte[]{}, 237) + e.getMessage();
                        LogUtil.e(EncryptedStringDecoder.decode(new byte[]{}, 250), msg);
                    }
                }
                new AdDialogs.Builder(appContext)
                        .setAd(adModel)
                        .setRequestId(requestId)
                        .setShowListener(dialogShowListener)
                        .setDismissListener(dialogDismissListener)
                        .show(gravity, screenHeightPercent);
            }
            // This action returns here, so the later chain is skipped.
            return true;

        } else if (StringDecoder2.decode(new byte[]{}, 118).equals(type)) {
            // Play and pause look up the player node by name in the container's root view; a node
            // of another type is ignored.
            ViewBase rootView = eventData.mContainer.getVirtualView();
            if (rootView != null) {
                ViewBase child = rootView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 142));
                if (child instanceof VideoPlayerView) {
                    VideoPlayerView videoPlayerView = (VideoPlayerView) child;
                    videoPlayerView.start();
                }
            }

        } else if (StringDecoder2.decode(new byte[]{}, 201).equals(type)) {
            ViewBase rootView = eventData.mContainer.getVirtualView();
            if (rootView != null) {
                ViewBase child = rootView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 73));
                if (child instanceof VideoPlayerView) {
                    VideoPlayerView videoPlayerView = (VideoPlayerView) child;
                    videoPlayerView.pause();
                }
            }
        }

        // The mute action is ignored while controlsEnabled is false. Otherwise it flips isMuted,
        // applies it to the player, and shows the frame image's first frame when muted and the
        // second when not.
        if (StringDecoder2.decode(new byte[]{}, 116).equals(type)) {
            //静音
            if (!controlsEnabled) {
                return true;
            }
            ViewBase rootView = eventData.mContainer.getVirtualView();
            if (rootView != null) {
                ViewBase child = rootView.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 98));
                if (child instanceof VideoPlayerView) {
                    VideoPlayerView videoPlayerView = (VideoPlayerView) child;
                    isMuted = !isMuted;
                    videoPlayerView.setMute(isMuted);

                    ViewBase imageView = rootView.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 253));
                    if (imageView instanceof VafFrameImage) {
                        VafFrameImage image = (VafFrameImage) imageView;
                        if (isMuted) {
                            image.showFirstFrame();
                        } else {
                            image.showSecondFrame();
                        }
                    }
                }
            }
        } else if (StringDecoder2.decode(new byte[]{}, 26).equals(type)) {
            // The two feedback actions differ only in the style passed to showFeedbackDialog, 1 or
            // 0; both report the action click first.
            AdReporter.reportActionClick(adModel, requestId);
            showFeedbackDialog(1);

        } else if (StringDecoder2.decode(new byte[]{}, 83).equals(type)) {
            AdReporter.reportActionClick(adModel, requestId);
            showFeedbackDialog(0);

        } else if (EncryptedStringDecoder.decode(new byte[]{}, 219).equals(type)) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 182));
            // Runs the same back handling as the exit dialog flow.
            onBackKey();

        } else if (EncryptedStringDecoder.decode(new byte[]{}, 1).equals(type)) {
            VOpenLog.w(EncryptedStringDecoder.decode(new byte[]{}, 16), EncryptedStringDecoder.decode(new byte[]{}, 177));
            handleReplay();
        }

        return true;
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener unifiedVivoRewardVideoAdListener) {
        this.rewardAdListener = unifiedVivoRewardVideoAdListener;
    }

    /**
     * Polls every 100 ms on one thread until the position is above 0. It then posts the stage 0 or
     * stage 1 reports to the main thread and shuts the executor down; other stages post nothing.
     */
    private void startPolling() {
        scheduler = new ScheduledThreadPoolExecutor(1);
        scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // After releaseVideo the last position from onProgress is used instead.
                int position = videoPlayer == null ? (int) RewardVideoView.this.currentPosition :
                        videoPlayer.getPosition();
                if (position > 0) {
                    // the reports touch the view and call the game: they run on the main thread
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (playStage == 0) {
                                reportVideoStart();
                            }

                            if (playStage == 1) {
                                reportAdShown();
                            }
                        }
                    });

                    scheduler.shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    private void closeAdView() {
        closeAd(false);
    }

    private void enableEvents() {
        this.eventsEnabled = true;
    }

    /**
     * Grants the reward if not yet granted and hides the countdown. Returns true only when a
     * listener received onRewardVerify in this call.
     */
    private boolean grantReward() {
        boolean rewarded = false;
        if (!isRewarded) {
            isRewarded = true;
            if (rewardAdListener != null) {
                rewardAdListener.onRewardVerify();
                rewarded = true;
            }
            hideCountdownViews();
        }
        return rewarded;
    }

    /**
     * True when the hint is in state 1 or the controller's background is visible.
     */
    private boolean isActionVisible() {
        if (hintText != null && hintText.getVisibility() == 1) {
            return true;
        }
        if (adViewController.isBackgroundVisible()) {
            return true;
        }
        return false;
    }

    /**
     * Back handling. Under the specified policy (flag bit 3), a rewarded ad closes and an
     * unrewarded one pauses and shows the exit dialog. Otherwise a rewarded ad ends playback, an
     * unrewarded one past the threshold or after an error shows the exit dialog, and any other ad
     * also ends playback.
     */
    private void processBack() {
        if (isSpecifiedPolicy) {
            if (isRewarded) {
                closeAdView();
            } else {
                if (videoPlayer != null) {
                    videoPlayer.pause();
                }
                showExitDialog();
            }
        } else {
            if (isRewarded) {
                stopPlayback();
                handleAdEnd(adModel);
            } else if (isPaused || isSuspended) {
                if (videoPlayer != null) {
                    videoPlayer.pause();
                }
                showExitDialog();
            } else {
                stopPlayback();
                handleAdEnd(adModel);
            }
        }
    }

    /**
     * Sends the exposure-start report, then the exposure and SHOW event. With no exposure delay
     * they go out now; with a delay they run through CountdownManager, keyed by a fresh startTime.
     */
    private void reportVideoStart() {
        AdMaterial material = adModel.getMaterial();
        //曝光上报
        AdReporter.reportExposureStart(adModel, requestId, posId, String.valueOf(ParserConfig.Sdk.version), 1, extraInfo);
        if (material != null && material.getExposureDelay() != 0) {
            long delayTime = 0;
            long exposureTime = material.getExposureDelay();
            if (exposureTime != 0) {
                // The delay is the material value minus 100, floored at 0: 1000 gives 900 and 80
                // gives 0.
                delayTime = exposureTime - 100;
                if (delayTime <= 0) {
                    delayTime = 0;
                }
            }
            setTag(538120228, Long.valueOf(startTime = System.currentTimeMillis()));
            adModel.setShowTime(startTime);
            adModel.setStartTime(startTime);
            // A video exit dialog receives the same timestamp as the ad model.
            if (adViewHolder instanceof VideoAdView) {
                ((VideoAdView) adViewHolder).setShowTime(startTime);
            }
            CountdownManager.getInstance().schedule(startTime, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdReporter.reportExposure(adModel, requestId, posId,
                            String.valueOf(ParserConfig.Sdk.version), 1,
                            extraInfo, -1);

                    int[] size = IdGenerator.getViewBounds(RewardVideoView.this);

                    EventReporter.report(adModel, AdEnvironment.EventType.SHOW, size[0], size[1], size[2], size[3], requestId);
                }
            }, delayTime, adModel);
        } else {
            AdReporter.reportExposure(adModel, requestId, posId,
                    String.valueOf(ParserConfig.Sdk.version), 1,
                    extraInfo, -1);
            int[] size = IdGenerator.getViewBounds(this);
            EventReporter.report(adModel, AdEnvironment.EventType.SHOW, size[0], size[1], size[2], size[3], requestId);
        }
    }

    /**
     * Completion path. It grants the reward if still due, reports completion with the player's
     * position and duration (or the last onProgress values once released), sends VIDEO_COMPLETE
     * once, then stops playback and runs end handling.
     */
    public void onVideoCompleted() {
        if (!isRewarded) {
            isRewarded = true;
            if (rewardAdListener != null) {
                rewardAdListener.onRewardVerify();
            }
            hideCountdownViews();
        }
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        int currentPos = videoPlayer == null ? (int) currentPosition : videoPlayer.getPosition();
        int duration = videoPlayer == null ? (int) videoDuration : videoPlayer.getDuration();
        AdReporter.reportVideoComplete(adModel, currentPos, duration, 1, requestId, posId);
        if (!hasCompleted) {
            hasCompleted = true;
            EventReporter.report(adModel, AdEnvironment.EventType.VIDEO_COMPLETE, requestId);
        }

        stopPlayback();
        handleAdEnd(adModel);
    }

    public void dismissCloseDialog() {
        if (closeDialog != null) {
            closeDialog.hideTip();
        }
    }

    public void onBackKey() {
        processBack();
    }

    /**
     * The flag must be cleared before resume, which returns early while a dialog is showing.
     */
    public void onDialogDismiss() {
        isDialogShowing = false;
        resume();
    }

    public void onSkipRequested() {
        closeAdView();
    }

    /**
     * While this flag is set, resume calls return without restarting anything until the dialog is
     * dismissed.
     */
    public void onDialogShow() {
        isDialogShowing = true;
        pause();
    }

    /**
     * For a download ad while isDisplayed is false, resumes the animation and the video, shows the
     * end card again and hides the controller background. In every other case it stops the
     * animation, closes the ad and reports finish. Exceptions are logged.
     */
    public void handleReplay() {
        try {
            if (!isDisplayed && isDownloadAd) {
                if (interactView != null) {
                    interactView.resumeAnimation();
                }
                if (videoPlayer != null) {
                    videoPlayer.resume();
                }
                showEndCard();
                adViewController.hideBackground();
            } else {
                if (interactView != null) {
                    interactView.stopAnimation();
                }
                closeAd(true);
                AdReporter.reportFinish(adModel, requestId);
            }
        } catch (Exception e) {
            String msg = EncryptedStringDecoder.decode(new byte[]{}, 249) + e.getMessage();
            LogUtil.e(EncryptedStringDecoder.decode(new byte[]{}, 139), msg);
        }
    }

    public void hideEndCard() {
        if (endCardView != null) {
            endCardView.setVisibility(2);
        }
    }

    /**
     * Resets controlsEnabled, hides the close tip, stops the player and shuts down the polling
     * executor. Exceptions from the shutdown are ignored.
     */
    public void stopPlayback() {
        controlsEnabled = true;
        dismissCloseDialog();
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
        try {
            if (scheduler != null) {
                scheduler.shutdown();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops and hides the player, then drops the reference. Later position reads fall back to
     * currentPosition, or to 0 in closeAd.
     */
    public void releaseVideo() {
        if (videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.setVisibility(2);
            videoPlayer = null;
        }
    }

    /**
     * Countdown length in whole seconds: the smaller of the video length and rewardSeconds. 45000
     * ms with 30 gives 30, and 15000 ms gives 15.
     */
    private void updateRemainingSeconds() {
        VideoPlayerView videoPlayer = this.videoPlayer;
        if (videoPlayer != null) {
            remainingSeconds = Math.min(videoPlayer.getDuration() / 1000, rewardSeconds);
        }
    }

    /**
     * Reports the interact view's sensor values, or zeros without one. It then stops playback,
     * cancels the CountdownManager entry for startTime, destroys the controller content and
     * releases the container.
     */
    @Override
    public void destroy() {
        double clickX;
        double clickY;
        double clickZ;
        if (interactView != null) {
            clickX = interactView.getSensorX();
            clickY = interactView.getSensorY();
            clickZ = interactView.getSensorZ();
        } else {
            clickX = 0.0;
            clickY = 0.0;
            clickZ = 0.0;
        }
        AdReporter.reportInteractData(adModel, requestId, clickX, clickY, clickZ);

        stopPlayback();
        CountdownManager.getInstance().cancel(startTime);
        adViewController.destroyContent();
        if (adContainer != null) {
            adContainer.release();
        }
    }

    /**
     * The system back key only shows a tip; the back action from the view runs processBack.
     */
    @Override
    public void onBackPressed() {
        showExitTip();
    }

    /**
     * Also pauses and mutes the controller's content; resume restores isMuted there.
     */
    @Override
    public void pause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        adViewController.pauseContent();
        adViewController.setMuted(true);
    }

    /**
     * Does nothing while a dialog is showing, or after an error until the next start. A pending
     * restart first stops the player and seeks to the saved position. If the controller has an
     * active video, that is resumed instead of the player.
     */
    @Override
    public void resume() {
        if (isDialogShowing || isSuspended) {
            return;
        }
        VideoPlayerView videoPlayerView = videoPlayer;
        if (pendingResume && videoPlayerView != null) {
            pendingResume = false;
            videoPlayerView.stop();
            videoPlayerView.seekTo(resumePosition);
        }
        if (!adViewController.hasActiveVideo()) {
            if (videoPlayerView != null) {
                videoPlayerView.resume();
            }
        } else {
            adViewController.resumeContent();
            adViewController.setMuted(isMuted);
        }
    }

    /**
     * Shows the controller's content panel and hides the end card. The displayed flag records
     * whether the video was left playing (true) or paused (false). Exceptions are logged.
     */
    private void showVideoView(boolean displayed, int openType) {
        try {
            isDisplayed = displayed;
            if (!displayed) {
                if (videoPlayer != null) {
                    videoPlayer.pause();
                }
            }
            if (interactView != null) {
                interactView.pauseAnimation();
            }

            if (adViewController != null) {
                // With a delay, the click view shows at once only if the cover was clicked and no
                // landing page was shown. It is shown anyway after delaySeconds * 1000 ms, e.g. 3
                // gives 3000 ms.
                if (delaySeconds > 0) {
                    if (!isLandingPage && coverEnabled) {
                        adViewController.showClickView();
                    } else {
                        adViewController.hideClickView();
                    }
                    hideEndCard();
                    adViewController.showContentView();
                    adViewController.setOpenType(openType);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adViewController.showClickView();
                        }
                    }, delaySeconds * 1000L);
                } else {
                    hideEndCard();
                    adViewController.showContentView();
                    adViewController.setOpenType(openType);
                    adViewController.showClickView();
                }
            }

        } catch (Exception e) {
            String msg = EncryptedStringDecoder.decode(new byte[]{}, 86) + e.getMessage();
            LogUtil.e(EncryptedStringDecoder.decode(new byte[]{}, 175), msg);
        }
    }

    /**
     * Opens the landing page with the current position. It counts as a fallback only when not from
     * a click and the video failed or completed.
     */
    private void openAdPage(boolean fromClick, int eventType) {
        String actionType = EncryptedStringDecoder.decode(new byte[]{}, 227);
        boolean isFallback = !fromClick && (isSuspended || hasCompleted);
        // A completed video without an error uses the second action type string.
        if (hasCompleted && !isSuspended) {
            actionType = StringDecoder2.decode(new byte[]{}, 247);
        }
        int currentPos = videoPlayer == null ? (int) currentPosition : videoPlayer.getPosition();
        AppUtils.openLandingPage(appContext, adModel, false, false, backUrlInfo, requestId, -1, 1, adIndex, isFallback, actionType, currentPos, fromClick, eventType);
    }

    /**
     * Notifies the listener and reports the close: with 7 when isClause is false, otherwise with
     * 16 and a played descriptor that depends on completion without error. It then cancels the
     * timed exposure, stops playback and finishes the hosting Activity if there is one.
     */
    public void closeAd(boolean isClause) {
        if (rewardAdListener != null) {
            rewardAdListener.onAdClose();
        }
        // The position is 0 once the player has been released.
        int currentPos = videoPlayer == null ? 0 : videoPlayer.getPosition();
        if (!isClause) {
            AdReporter.reportClose(adModel, requestId, posId, 1, currentPos, 7);
        } else {
            String playedDesc = StringDecoder2.decode(new byte[]{}, 20);
            if (hasCompleted && !isSuspended) {
                playedDesc = EncryptedStringDecoder.decode(new byte[]{}, 178);
            }
            AdReporter.reportClose(adModel, requestId, posId, -1, currentPos, 16, playedDesc, -1, null);
        }
        CountdownManager.getInstance().cancel(startTime);
        stopPlayback();

        Context adContext = getContext();
        if (adContext instanceof Activity) {
            ((Activity) adContext).finish();
        }
    }

    /**
     * Finds the title and icon nodes inside the info layout, then builds the title text. Without a
     * cached icon bitmap, the ad title is cut to 4 characters if it has wide characters (8
     * otherwise) and placed before the description: "ABCDEFGHIJ" with "xyz" gives "ABCDEFGHxyz".
     */
    private void bindIconViews(ViewBase adItemView, AdModel adModel, Context context) {
        ViewBase infoLayout = adItemView.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 180));
        if (infoLayout != null) {
            ViewBase titleView = infoLayout.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 57));
            if (titleView instanceof NativeText) {
                nameText = (NativeText) titleView;
            }
            ViewBase iconView = infoLayout.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 106));
            if (iconView instanceof NativeImage) {
                iconImage = (NativeImage) iconView;
            }
        }

        String title = adModel.getTitle();
        String subTitle = adModel.getDescription();
        if (subTitle == null) {
            subTitle = "";
        }

        Bitmap cover = ResourceCache.getInstance().getBitmap(adModel.getIconUrl());
        if (cover == null && !TextUtils.isEmpty(title)) {
            if (DeviceInfo.hasWideChars(title)) {
                if (title.length() > 4) {
                    title = title.substring(0, 4);
                }
            } else if (title.length() > 8) {
                title = title.substring(0, 8);
            }

            subTitle = title + subTitle;
        }
        // With no bitmap the icon node is put into state 2; an empty text keeps the template's
        // title.
        setCoverAndTitle(subTitle, cover);

        ViewBase guideImageView = null;
        if (infoLayout != null) {
            guideImageView = infoLayout.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 84));
        }
        // The guide image gets a bundled drawable only when the template gives it no source.
        if (guideImageView instanceof NativeImage) {
            NativeImage image = (NativeImage) guideImageView;
            guideImage = image;
            if (com.vivo.advv.TextUtils.isEmpty(image.getSrc())) {
                image.setImageDrawable(BitmapUtil.getDrawable(context,
                        StringDecoder2.decode(new byte[]{}, 98)), true);
            }
        }
        adViewController.showImage(subTitle, cover);
    }

    /**
     * Stores the ad and request data, picks the exit dialog type, copies the material settings,
     * then builds the view tree (which starts playback) and wires the panel controller. Events
     * stay disabled until the player is prepared or fails.
     */
    @Override
    public void bindAd(AdModel adModel, BackUrlInfo backUrlInfo, String requestId, int adIndex, int position) {
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.requestId = requestId;
        this.posId = adModel.getPositionId();
        this.adIndex = adIndex;
        this.isDownloadAd = AdUrlUtils.isAppDownload(adModel);

        if (adModel != null) {
            if (adModel.getMaterial() != null && appContext != null) {
                // Dialog type 1 with any style other than 1 uses a video dialog built from the
                // dialog config; everything else uses an image dialog.
                if (adModel.getMaterial().getDialogType() == 1 && adModel.getMaterial().getDialogStyle() != 1) {
                    adViewHolder = new VideoAdView(appContext, adModel.getMaterial().getDialogConfig());
                } else {
                    adViewHolder = new ImageAdView(appContext);
                }
                isMuted = adModel.getMaterial().isMuted();
            }
            if (adViewHolder != null) {
                adViewHolder.bind(adModel);
            }
        }

        disableEvents();

        AdMaterial material = adModel.getMaterial();
        if (material != null) {
            // Bit 3 of the material flags selects the specified back policy used by processBack.
            isSpecifiedPolicy = AppUtils.getBit(material.getFlags(), 3) == 1;
            progressThreshold = material.getProgressThreshold();
            checkInterval = material.getCheckInterval();
            material.getMinDuration();
            rewardSeconds = material.getRewardSeconds();
            delaySeconds = material.getDelaySeconds();
            autoPlayEnabled = material.isAutoPlay();
            // playStage may still be reset to 0 by bindLandingPage during setupVirtualView.
            playStage = material.getShowStage();
            isMuted = material.isMuted();
        }
        adViewController.setAdData(adModel, requestId, backUrlInfo,
                adIndex, position);

        // Must run after the material values are read, since it uses isMuted and autoPlayEnabled
        // and starts the player.
        setupVirtualView(adModel, null, appContext);

        adViewController.setAppDownload(isDownloadAd);
        adViewController.setSmallScreen(isSmallScreen);
        adViewController.setMuted(isMuted);

        if (videoPlayer != null) {
            videoPlayer.setMute(isMuted);
        }

        adViewController.bindListener(new RewardPanelListener() {
            private boolean isReport = false;

            // Small screens clear isDialogClicked. Otherwise the first landing display sets
            // isLandingPage, which keeps showVideoView from showing the click view early, and
            // reports the action once.
            @Override
            public void onLandingShown(String source) {
                if (isSmallScreen) {
                    isDialogClicked = false;
                } else {
                    isLandingPage = true;
                    if (!isReport) {
                        AdReporter.reportAction(RewardVideoView.this.adModel,
                                EncryptedStringDecoder.decode(new byte[]{}, 35), requestId, "");
                        isReport = true;
                    }
                }
            }

            @Override
            public void onCoverClick() {
                isDialogClicked = true;
                coverEnabled = true;
            }

            @Override
            public void onAreaClick(int actionId, boolean isFallback, AdEnvironment.ClickActionType actionType) {
                if (isSmallScreen) {
                    AdClickModel clickModel = new AdClickModel()
                            .setRawX(-999)
                            .setRawY(-999)
                            .setX(-999)
                            .setY(-999)
                            .setOffsetX(0.0)
                            .setOffsetY(0.0)
                            .setClickArea(6)
                            .setTriggerType(1)
                            .setActionType(actionType);
                    reportCommonClick(clickModel, false, "", -1);
                    if (rewardAdListener != null) {
                        rewardAdListener.onAdClick();
                    }
                }
            }

            @Override
            public void onClose() {
            }
        });
        adViewController.bindContent();
    }

    /**
     * Used for ids other than the dialog codes. It runs the click without interactListener, with
     * the last touch's raw coordinates, and reports it on channel -2. Nothing happens once the
     * Activity is finishing.
     */
    private void openAdClick(AdClickModel adClickModel) {
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            // An interactType of 2 marks the click as interactive.
            boolean interact = adClickModel.interactType == 2;
            adClickModel.setRequestId(requestId)
                    .setPositionId(posId)
                    .setBackUrlInfo(backUrlInfo)
                    .setSceneType(1)
                    .setAdIndex(adIndex)
                    .setRawX(touchRawX)
                    .setRawY(touchRawY)
                    .setOffsetY(0.0)
                    .setOffsetX(0.0)
                    .setInteractive(interact);
            InteractHelper.handleClick(context, adModel, adClickModel);
            reportCommonClick(adClickModel, false, StringDecoder2.decode(new byte[]{}, 197), -2);
        }
    }

    /**
     * Walks the container's virtual view by node name and binds each part; a missing node or one
     * of another type is skipped. The player must be found before bindLandingPage starts it, and
     * the event processor is registered before the view is added.
     */
    private void setupVirtualView(AdModel adModel, AdParams adParams, Context context) {
        if (adParams != null) {
            requestId = adParams.getSourceAppend();
        }
        if (adParams != null) {
            adParams.getVideoPolicy();
        }
        View view = adContainer.getView();
        if (view instanceof IContainer) {
            ViewBase virtualView = ((IContainer) view).getVirtualView();
            if (virtualView != null) {
                ViewBase endCard = virtualView.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 121));
                endCardView = endCard;
                // The end card starts in state 1.
                if (endCard != null) {
                    endCard.setVisibility(1);
                }
                adViewController.bindViews(this, virtualView);
                ViewBase playerBase = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 195));
                if (playerBase instanceof VideoPlayerView) {
                    VideoPlayerView playerView = (VideoPlayerView) playerBase;
                    videoPlayer = playerView;
                    playerView.setCoverVisible(true);
                    AdImageInfo adImageInfo = adModel.getMediaInfo();
                    if (adImageInfo != null) {
                        playerView.setPreviewImage(adImageInfo.getPreviewImageUrl());
                        playerView.setVideoDuration(adImageInfo.getVideoDuration());
                    }
                    playerView.setVideoSource(adModel.getVideoSource());
                    playerView.setVideoConfig(adModel.getVideoConfig());
                    // Without autoplay, the player's progress display is turned off.
                    if (!autoPlayEnabled) {
                        playerView.setProgressVisible(false);
                    }
                    playerView.setTouchEnabled(true);
                    playerView.setMute(isMuted);
                }
                // Format 4 shows the mute frame image with two bitmaps, falling back to bundled
                // images when either URL is empty. Other formats put that node into state 2.
                int showFrames = AdFormatUtils.getFormat(adModel) == 4 ? 1 : 0;
                ViewBase frameBase = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 212));
                if (frameBase instanceof VafFrameImage) {
                    VafFrameImage image = frameImage = (VafFrameImage) frameBase;
                    if (showFrames != 0) {
                        String mutedSrc = image.getFirstUrl();
                        String unmutedSrc = frameImage.getSecondUrl();
                        if (com.vivo.advv.TextUtils.isEmpty(mutedSrc) || com.vivo.advv.TextUtils.isEmpty(unmutedSrc)) {
                            mutedSrc = EncryptedStringDecoder.decode(new byte[]{}, 241);
                            unmutedSrc = EncryptedStringDecoder.decode(new byte[]{}, 252);
                        }
                        Bitmap mutedBitmap = BitmapUtil.getBitmap(context, mutedSrc);
                        Bitmap unmutedBitmap = BitmapUtil.getBitmap(context, unmutedSrc);
                        // Frames are replaced only when both bitmaps load.
                        if (mutedBitmap != null && unmutedBitmap != null) {
                            frameImage.setFrames(new Bitmap[]{mutedBitmap, unmutedBitmap});
                        }
                        // Frame one stands for muted and frame two for unmuted, matching the mute
                        // action in process.
                        if (isMuted) {
                            frameImage.showFirstFrame();
                        } else {
                            frameImage.showSecondFrame();
                        }
                    } else {
                        frameBase.setVisibility(2);
                    }
                }
                bindIconViews(virtualView, adModel, context);
                bindHintViews(virtualView);
                bindAppInfo(virtualView, adModel);
                bindAppRating(virtualView, adModel, context);
                adViewController.bindAdInfo(context);
                ViewBase textBase = virtualView.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 217));
                if (textBase instanceof VafTextView) {
                    (adItemView = (VafTextView) textBase).bindAdItem(adModel);
                }
                adViewController.bindAction();
                ViewBase interactBase = virtualView.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 208));
                if (interactBase instanceof InteractView) {
                    // The interact view's image URL becomes extraInfo for all later reports, and
                    // this view becomes its callback.
                    extraInfo = (interactView = (InteractView) interactBase).getImageUrl();
                    interactView.setCallback(this);
                    ViewBase target = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 52));
                    interactView.bindAdModel(this.adModel, target);
                }
            }
            if (adContainer != null) {
                VafContext vafContext = adContainer.getVafContext();
                if (vafContext != null) {
                    // From here on, process receives the container's events; bindLandingPage then
                    // configures and starts the player.
                    vafContext.getEventManager().register(0, this);
                    addView(view);
                    bindLandingPage(adModel);
                }
            }
        }
    }

    /**
     * Action 505 runs the click with interactListener and grants the reward. Any other id goes
     * through openAdClick. The listener's onAdClick is called in both cases.
     */
    public void onRewardClick(int x, int y, int actionId, AdModel adModel, AdEnvironment.ClickActionType actionType) {
        boolean isFallback = AdTypeUtils.isDownloadAutoStart(adModel);
        if (actionId == 505) {
            handleAdClick(new AdClickModel().setAutoDownload(isFallback).setClickArea(4).setClickScene(1).setTriggerType(1).setX(x).setY(y).setActionType(actionType), false, actionId, interactListener);
            grantReward();
        } else {
            openAdClick(new AdClickModel().setAutoDownload(isFallback).setClickArea(4).setClickScene(1).setTriggerType(1).setX(x).setY(y).setActionType(actionType));
        }

        if (rewardAdListener != null) {
            rewardAdListener.onAdClick();
        }
    }

    /**
     * Marks the ad as closing, stops the interact animation and releases the player. What follows
     * depends on whether the ad has an end link.
     */
    private void handleAdEnd(AdModel adModel) {
        if (interactView != null) {
            interactView.stopAnimation();
        }

        isClosing = true;
        if (TextUtils.isEmpty(adModel.getEndLinkUrl())) {
            releaseVideo();
            // Without an end link: download ads show the panel with the video displayed, and
            // auto-open-landing ads open the landing page and close. Others put the end card into
            // state 2, show a blurred background and report the action.
            if (isDownloadAd) {
                showVideoView(true, 2);
            } else if (adModel.isAutoOpenLanding()) {
                openAdPage(true, 2);
                closeAd(true);
            } else {
                if (endCardView != null) {
                    endCardView.setVisibility(2);
                }

                adViewController.showBlurredBackground();
                AdReporter.reportAction(adModel, StringDecoder2.decode(new byte[]{}, 76), requestId, "");
            }
        } else {
            // With an end link, the landing page opens and the ad closes.
            releaseVideo();
            AppUtils.openLandingPage(getContext(), adModel, false, false,
                    backUrlInfo, requestId, -1, 1, adIndex,
                    false, "", -1, false);
            closeAdView();
        }
    }

    /**
     * Hint, divider and countdown start in state 2 and are revealed later by the countdown
     * methods. The hint gets default text when the template leaves it empty.
     */
    private void bindHintViews(ViewBase adItemView) {
        ViewBase hint = adItemView.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 123));
        if (hint instanceof NativeText) {
            hint.setVisibility(2);
            hintText = (NativeText) hint;
            if (com.vivo.advv.TextUtils.isEmpty(hintText.getText())) {
                hintText.setText(StringDecoder2.decode(new byte[]{}, 79));
            }
        }
        ViewBase divider = adItemView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 48));
        if (divider instanceof NativeLine) {
            divider.setVisibility(2);
            dividerLine = (NativeLine) divider;
        }

        ViewBase countdown = adItemView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 208));
        if (countdown instanceof NativeText) {
            countdown.setVisibility(2);
            countdownText = (NativeText) countdown;
        }
    }

    /**
     * A null cover puts the icon node into state 2. An empty title keeps the template text.
     */
    public void setCoverAndTitle(String title, Bitmap cover) {
        if (cover != null) {
            if (iconImage != null) {
                iconImage.setBitmap(cover);
            }
        } else {
            if (iconImage != null) {
                iconImage.setVisibility(2);
            }
        }

        if (nameText != null && !TextUtils.isEmpty(title)) {
            nameText.setText(title);
        }
    }

    /**
     * With app info, the score is kept between 4 and 5: 3.2 gives 4.0, 4.6 stays, 5.3 gives 5.0.
     * Rating, download-count and star nodes the template left empty are then filled. Without app
     * info all five nodes go to state 2.
     */
    private void bindAppRating(ViewBase adItemView, AdModel adModel, Context context) {
        AdAppInfo adAppInfo = adModel.getAppInfo();
        ViewBase adRatingBar = adItemView.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 145));
        ViewBase adAppRating = adItemView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 191));
        ViewBase adAppRatingIcon = adItemView.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 37));
        ViewBase adAppDownloadCount = adItemView.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 148));
        ViewBase adAppRatingStar = adItemView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 152));
        if (adAppInfo != null) {
            float rating = 5.0F;
            float ratingProcess = 4.0F;
            //评分限制在4到5之间
            if (adAppInfo != null) {
                float process = adAppInfo.getScore();
                if (!(process < 4.0F)) {
                    ratingProcess = process;
                }
                if (!(ratingProcess > 5.0F)) {
                    rating = ratingProcess;
                }
            } else {
                rating = 4.0F;
            }
            if (adRatingBar instanceof ProgressView) {
                ((ProgressView) adRatingBar).setProgress(rating);
            }
            if (adAppRating instanceof NativeText) {
                NativeText rate = (NativeText) adAppRating;
                if (com.vivo.advv.TextUtils.isEmpty(rate.getText())) {
                    rate.setText(String.valueOf(rating));
                }
            }

            if (adAppDownloadCount instanceof NativeText) {
                NativeText countText = (NativeText) adAppDownloadCount;
                if (com.vivo.advv.TextUtils.isEmpty(countText.getText())) {
                    String downloadCount = adAppInfo.getDownloadCount();
                    if (!com.vivo.advv.TextUtils.isEmpty(downloadCount)) {
                        countText.setText(downloadCount + EncryptedStringDecoder.decode(new byte[]{}, 100));
                    }
                }
            }

            if (adAppRatingStar instanceof NativeImage) {
                NativeImage starImage = (NativeImage) adAppRatingStar;
                if (com.vivo.advv.TextUtils.isEmpty(starImage.getSrc())) {
                    starImage.setImageDrawable(BitmapUtil.getDrawable(context,
                            EncryptedStringDecoder.decode(new byte[]{}, 131)), true);
                }
            }
        } else {
            if (adRatingBar != null) {
                adRatingBar.setVisibility(2);
            }
            if (adAppRating != null) {
                adAppRating.setVisibility(2);
            }
            if (adAppRatingIcon != null) {
                adAppRatingIcon.setVisibility(2);
            }
            if (adAppDownloadCount != null) {
                adAppDownloadCount.setVisibility(2);
            }
            if (adAppRatingStar != null) {
                adAppRatingStar.setVisibility(2);
            }
        }
    }

    /**
     * Takes the video URL from the media info. When both the URL and the player exist, it
     * configures, prepares and starts the player with videoStateListener attached.
     */
    private void bindLandingPage(AdModel adModel) {
        AdImageInfo adImageInfo = adModel.getMediaInfo();
        landingUrl = "";
        if (adImageInfo != null) {
            landingUrl = adImageInfo.getVideoUrl();
            VideoPlayerView videoPlayerView = videoPlayer;
            if (!TextUtils.isEmpty(landingUrl) && videoPlayerView != null) {
                videoPlayerView.setPreviewImage(adImageInfo.getPreviewImageUrl());
                videoPlayerView.setVideoDuration(adImageInfo.getVideoDuration());
                videoPlayerView.setVideoSource(adModel.getVideoSource());
                videoPlayerView.setVideoConfig(adModel.getVideoConfig());
                videoPlayerView.setMute(isMuted);
                videoPlayerView.setVideoStateListener(videoStateListener);
                videoPlayerView.prepare();
                videoPlayerView.start();
            }
        }
        // playStage is forced to 0 unless the ad style is 9 and a video URL exists.
        if (adModel.getAdStyle() != 9 || TextUtils.isEmpty(landingUrl)) {
            playStage = 0;
        }
    }

    /**
     * When app info is not to be shown, all six nodes are put into state 2. Otherwise each text
     * node the template left empty is filled from the app info.
     */
    private void bindAppInfo(ViewBase adItemView, AdModel adModel) {
        ViewBase adAppName = adItemView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 250));
        ViewBase adAppVersion = adItemView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 55));
        ViewBase adAppSize = adItemView.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 84));
        ViewBase adAppDownloadTimes = adItemView.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 141));
        ViewBase adAppDeveloper = adItemView.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 88));
        ViewBase adPermission = adItemView.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 251));

        if (!AdStyleUtil.shouldShowAppInfo(adModel)) {
            if (adAppName != null) {
                adAppName.setVisibility(2);
            }
            if (adAppVersion != null) {
                adAppVersion.setVisibility(2);
            }
            if (adAppSize != null) {
                adAppSize.setVisibility(2);
            }
            if (adAppDownloadTimes != null) {
                adAppDownloadTimes.setVisibility(2);
            }
            if (adAppDeveloper != null) {
                adAppDeveloper.setVisibility(2);
            }
            if (adPermission != null) {
                adPermission.setVisibility(2);
            }
        } else {
            AdAppInfo adAppInfo = adModel.getAppInfo();
            if (adAppName instanceof NativeText) {
                NativeText text = (NativeText) adAppName;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(adAppInfo.getName());
                }
            }

            if (adAppVersion instanceof NativeText) {
                NativeText text = (NativeText) adAppVersion;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(StringDecoder2.decode(new byte[]{}, 228) + adAppInfo.getVersionName());
                }
            }

            if (adAppSize instanceof NativeText) {
                NativeText text = (NativeText) adAppSize;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    // The size is divided by 1024 with integer division before the suffix, e.g.
                    // 52480 gives 51.
                    text.setText(adAppInfo.getSize() / 1024L + StringDecoder2.decode(new byte[]{}, 175));
                }
            }

            if (adAppDownloadTimes instanceof NativeText) {
                NativeText text = (NativeText) adAppDownloadTimes;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(EncryptedStringDecoder.decode(new byte[]{}, 23));
                }
            }

            if (adAppDeveloper instanceof NativeText) {
                NativeText text = (NativeText) adAppDeveloper;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(StringDecoder2.decode(new byte[]{}, 20));
                }
            }

            if (adPermission instanceof NativeText) {
                NativeText text = (NativeText) adPermission;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(adAppInfo.getPermissionInfo());
                }
            }
        }
    }

    /**
     * Creates a new dialog on each call; its listener pauses playback while it shows. Nothing
     * happens before an ad is bound.
     */
    private void showFeedbackDialog(int adLogo) {
        if (adModel == null) {
            return;
        }

        FeedbackDialog dialog = feedbackDialog = new FeedbackDialog(getContext(), adModel, requestId);
        if (permissionListener != null) {
            dialog.setPermissionListener(permissionListener);
        }
        if (feedbackDialog != null && !feedbackDialog.isShowing()) {
            feedbackDialog.showWithStyle(adLogo);
        }
    }

    /**
     * Dialog click path. It completes the click model, runs it with interactListener and reports
     * it with the given click type. It is skipped once the Activity is finishing.
     */
    private void handleAdClick(AdClickModel adClickModel, boolean isFallback, int clickType, InteractHelper.InteractListener interactListener) {
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean interact = adClickModel.interactType == 2;
            adClickModel.setRequestId(requestId)
                    .setPositionId(posId)
                    .setBackUrlInfo(backUrlInfo)
                    .setSceneType(1)
                    .setAdIndex(adIndex)
                    .setInteractive(interact);
            InteractHelper.handleClick(context, adModel, adClickModel, interactListener);
            reportCommonClick(adClickModel, isFallback, "", clickType);
        }
    }

    /**
     * Action 503 runs the click with interactListener and grants the reward. Any other id goes
     * through openAdClick with scene and trigger 2. The listener is notified in both cases.
     */
    public void onDownloadClick(int x, int y, int actionId, AdModel adModel, AdEnvironment.ClickActionType actionType) {
        boolean isFallback = AdTypeUtils.isClickAutoStart(adModel);
        if (actionId == 503) {
            handleAdClick(new AdClickModel().setX(x).setY(y).setClickArea(4).setClickScene(1).setTriggerType(1).setActionType(actionType).setAutoDownload(isFallback), false, actionId, interactListener);
            grantReward();
        } else {
            openAdClick(new AdClickModel().setX(x).setY(y).setClickArea(4).setClickScene(2).setTriggerType(2).setActionType(actionType).setAutoDownload(isFallback));
        }
        if (rewardAdListener != null) {
            rewardAdListener.onAdClick();
        }
    }

    /** The action button of the end panel was clicked. */
    public void handleClick() {
        // An id of -1 sends the click through openAdClick, which again applies the stored touch
        // coordinates as raw values.
        onDownloadClick(touchRawX, touchRawY, -1, adModel, AdEnvironment.ClickActionType.CLICK);
    }

    public void showTip(String message) {
        if (closeDialog != null) {
            closeDialog.showTip(message);
        }
    }

    /**
     * Shows the countdown node and writes remaining minus played between two fixed texts; 30 and
     * 12 give 18. Negative input leaves the node unchanged.
     */
    public void updateCountdown(long remaining, long played) {
        if (remaining >= 0 && played >= 0) {
            if (countdownText != null) {
                if (countdownText.getVisibility() != 1) {
                    countdownText.setVisibility(1);
                }
                countdownText.setText(StringDecoder2.decode(new byte[]{}, 61) + (remaining - played) + StringDecoder2.decode(new byte[]{}, 163));
            }
        }
    }

    /**
     * Interact view taps go through openClick as CLICK actions with the given coordinates.
     */
    @Override
    public void onViewClick(ViewBase viewBase, boolean isAuto, String clickUrl, int requestX, int requestY, int responseX, int responseY) {
        AdClickModel clickModel = new AdClickModel();
        clickModel.setRawX(requestX).setRawY(requestY)
                .setX(responseX)
                .setY(responseY)
                .setActionType(AdEnvironment.ClickActionType.CLICK);

        openClick(null, clickModel, clickUrl, extraInfo, interactListener);
    }

    /**
     * Slides go through openClick as GESTURE actions.
     */
    @Override
    public void onViewSlide(ViewBase vb, boolean isAutoDL, String clickUrl, int clickAreaType, double protectTime, int requestX, int
            requestY, int responseX, int responseY) {
        AdClickModel clickModel = new AdClickModel();
        clickModel.setRawX(requestX).setRawY(requestY)
                .setX(responseX)
                .setY(responseY)
                .setActionType(AdEnvironment.ClickActionType.GESTURE);
        openClick(null, clickModel, clickUrl, extraInfo, interactListener);
    }

    /**
     * Widget clicks use -999 coordinates and the URL that VafParser reads from the node.
     */
    @Override
    public void onWidgetClick(ViewBase viewBase, AdClickInfo clickInfo, boolean isAutoDL) {
        String clickUrl = VafParser.getActionString(viewBase);
        AdClickModel adClickModel = new AdClickModel();
        adClickModel.setRawX(-999)
                .setRawY(-999)
                .setX(-999)
                .setY(-999)
                .setActionType(AdEnvironment.ClickActionType.GESTURE);
        openClick(clickInfo, adClickModel, clickUrl, extraInfo, interactListener);
    }

    /**
     * Common path for virtual-view clicks. It notifies the listener first, even if the Activity is
     * finishing. It then runs InteractHelper and stores its result in resultCode before
     * reportClick, so the report carries this click's result.
     */
    private void openClick(AdClickInfo adClickInfo, AdClickModel adClickModel, String clickUrl, String url,
                           InteractHelper.InteractListener interactListener) {
        if (rewardAdListener != null) {
            rewardAdListener.onAdClick();
        }
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            adClickModel.setClickArea(-1).setClickScene(-1)
                    .setRequestId(requestId)
                    .setPositionId(posId)
                    .setBackUrlInfo(backUrlInfo)
                    .setSceneType(1)
                    .setAdIndex(adIndex)
                    .setInteractive(false);
            resultCode = InteractHelper.handleClick(context, adModel, adClickModel, interactListener);
            reportClick(adClickInfo, adClickModel, clickUrl, "", -1, url);
        }
    }

    /**
     * Sends the CLICK event, then the click report with the stored resultCode. It then marks the
     * CountdownManager entry for startTime as clicked.
     */
    public void reportClick(AdClickInfo videoClickInfo, AdClickModel adClickModel, String clickUrl, String btnName, int condition, String url) {
        EventReporter.report(adModel, AdEnvironment.EventType.CLICK, adClickModel.rawX, adClickModel.rawY, adClickModel.x, adClickModel.y, -999, -999, -999, -999, videoClickInfo, requestId, adClickModel.clickSource);
        adClickModel.setRequestId(requestId).setClickResult(resultCode).setPositionId(posId).setSceneType(1);
        AdReporter.reportClick(adModel, adClickModel, clickUrl, String.valueOf(ParserConfig.Sdk.version), btnName, condition, url);
        CountdownManager.getInstance().markClicked(startTime);
    }

    /**
     * Reports the CLICK event with the model's area values, then the click event with isFallback
     * and the given URL. It then marks the CountdownManager entry as clicked.
     */
    public void reportCommonClick(AdClickModel adClickModel, boolean isFallback, String
            clickUrl, int clickChannel) {
        AdClickInfo adClickInfo = new AdClickInfo(adModel.getAdId());
        adClickInfo.setAreaX(adClickModel.areaX);
        adClickInfo.setAreaY(adClickModel.areaY);
        EventReporter.report(adModel, AdEnvironment.EventType.CLICK, adClickModel.rawX, adClickModel.rawY, adClickModel.x, adClickModel.y,
                -999, -999, -999, -999, adClickInfo, requestId, adClickModel.clickSource);
        AdModel adModel = this.adModel;
        Map<String, String> extraMap = new HashMap<>();

        if ((clickChannel == 3 || clickChannel == 4 || clickChannel == 505 || clickChannel == 503)
                && adModel != null && adModel.getMaterial() != null && adModel.getMaterial().getDialogType() == 1) {
            List<AdMaterial2> videoMaterialList = adModel.getMaterial().getDialogMaterials();
            if (videoMaterialList != null && videoMaterialList.size() > 0) {
                AdMaterial2 videoMaterial = videoMaterialList.get(0);
                if (videoMaterial != null) {
                    int percent = videoMaterial.getPercent();
                    if (clickChannel != 505 && clickChannel != 503) {
                        if (percent > 0) {
                            String downPercent = String.valueOf(percent);
                            extraMap.put(EncryptedStringDecoder.decode(new byte[]{}, 220), downPercent);
                        }
                    } else if (percent >= 10) {
                        String downPercent = String.valueOf(10);
                        extraMap.put(StringDecoder2.decode(new byte[]{}, 87), downPercent);
                    }
                }
            }
        }

        if (clickChannel == 505) {
            String btnName = String.valueOf(0);
            extraMap.put(EncryptedStringDecoder.decode(new byte[]{}, 215), btnName);
        } else if (clickChannel == 503) {
            String btnName = String.valueOf(1);
            extraMap.put(StringDecoder2.decode(new byte[]{}, 155), btnName);
        }
        adClickModel.setClickResult(resultCode).setRequestId(requestId).setPositionId(posId).setSceneType(1);
        AdReporter.reportClickEvent(this.adModel, -1, adClickModel, String.valueOf(ParserConfig.Sdk.version), isFallback, clickUrl, -999);
        CountdownManager.getInstance().markClicked(startTime);
    }

    /**
     * Empty; playback is started from bindLandingPage.
     */
    @Override
    public void start() {
    }
}
