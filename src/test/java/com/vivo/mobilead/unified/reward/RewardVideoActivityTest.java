package com.vivo.mobilead.unified.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.mobilead.player.VideoPlayerView;
import com.vivo.mobilead.player.VideoStateListener;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.card.RewardVideoView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The game shows a reward video: the ad plays in RewardVideoActivity, whose player events (sent here as
 * the SDK's player sends them) earn the reward at the ad's reward second; leaving early earns none.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoActivityTest {
    private final List<String> events = new ArrayList<>();

    private Activity show(String material) throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AdModel ad = new AdModel(new JSONObject("{\"adId\":\"r1\",\"positionId\":\"pos-r\",\"material\":" + material + "}"));
        RewardVideoActivity.start(game, ad, "req-1", new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdFailed(VivoAdError error) {
            }

            @Override
            public void onAdShow() {
                events.add(Looper.myLooper() == Looper.getMainLooper() ? "show" : "show off the main thread");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onRewardVerify() {
                events.add("reward");
            }
        }, null);
        return Robolectric.buildActivity(RewardVideoActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private static RewardVideoView rewardView(Activity activity) {
        return (RewardVideoView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void playingToTheEndEarnsTheRewardOnce() throws Exception {
        Activity activity = show("{\"rewardSeconds\":2,\"checkInterval\":10,\"progressThreshold\":80}");
        VideoStateListener player = rewardView(activity).videoStateListener;
        player.onVideoStart();
        player.onProgress(1000, 3000);
        assertEquals("[show]", events.toString());
        player.onProgress(2000, 3000);
        assertEquals("[show, reward]", events.toString());
        player.onProgress(3000, 3000);
        player.onVideoCompletion();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[show, reward]", events.toString());
    }

    @Test
    public void closingEarlyEarnsNoReward() throws Exception {
        // flag bit 3: leaving before the reward asks first
        Activity activity = show("{\"rewardSeconds\":30,\"checkInterval\":10,\"flags\":8}");
        RewardVideoView view = rewardView(activity);
        view.videoStateListener.onVideoStart();
        view.videoStateListener.onProgress(5000, 30000);
        view.onBackKey();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[show, close]", events.toString());
        assertTrue(activity.isFinishing());
    }

    /** The player's report at the video's end names the ad it played, its position and the video's length. */
    @Test
    public void theCompletionReportNamesTheAd() throws Exception {
        Activity activity = show("{\"rewardSeconds\":30,\"checkInterval\":10}");
        VideoPlayerView player = (VideoPlayerView) rewardView(activity).videoPlayer.getNativeView();
        player.bindAdModel(new AdModel(new JSONObject("{\"adId\":\"r1\",\"positionId\":\"pos-r\",\"material\":{\"duration\":3}}")));
        player.onPlayComplete();
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("AdReporter");
        assertEquals("playStatus|r1|null|null|pos-r|1|3000|0|null|null", reports.get(reports.size() - 1).msg);
    }

    /** A video ad shown at the first progress (stage 1); its style (9, a video ad) and video follow the material. */
    private static final String VIDEO_AD = "{\"rewardSeconds\":30,\"checkInterval\":10,\"showStage\":1},\"adStyle\":9,"
            + "\"media\":{\"videoUrl\":\"https://video.invalid/ad.mp4\",\"videoDuration\":30}";

    /** With the show at the first progress (stage 1), the player's start reaches the game as a show on the main thread. */
    @Test
    public void theShowAtTheFirstProgressReachesTheGameOnTheMainThread() throws Exception {
        Activity activity = show(VIDEO_AD);
        VideoPlayerView player = (VideoPlayerView) rewardView(activity).videoPlayer.getNativeView();
        player.startPlayback();
        for (int i = 0; i < 250 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        player.stop();
        assertEquals("[show]", events.toString());
    }

    /** A video that plays again after an error goes on after a pause. */
    @Test
    public void aVideoPlayingAgainAfterAnErrorResumesAfterAPause() throws Exception {
        Activity activity = show(VIDEO_AD);
        RewardVideoView view = rewardView(activity);
        VideoPlayerView player = (VideoPlayerView) view.videoPlayer.getNativeView();
        view.videoStateListener.onVideoError(1, 0, "stalled");
        player.startPlayback();
        shadowOf(Looper.getMainLooper()).idle();
        view.pause();
        shadowOf(Looper.getMainLooper()).idle();
        view.resume();
        shadowOf(Looper.getMainLooper()).idle();
        boolean playing = player.isResumable();
        player.stop();
        assertTrue(playing);
    }

    /** A tap on a click action of the ad's template is one click for the game. */
    @Test
    public void aTapOnAClickActionIsOneClick() throws Exception {
        Activity activity = show("{\"rewardSeconds\":30,\"checkInterval\":10}");
        RewardVideoView view = rewardView(activity);
        view.videoStateListener.onVideoPrepared();
        // the click action's name is a hidden string, which reads back as ""
        View container = RewardVideoActivity.createEngine(activity).getViewManager()
                .getContainer("{\"type\":\"NativeText\",\"attrs\":{\"name\":\"go\",\"action\":\"\"}}");
        EventData tap = new EventData();
        tap.mContainer = (IContainer) container;
        tap.mVB = tap.mContainer.getVirtualView();
        tap.mView = tap.mVB.getNativeView();
        view.process(tap);
        assertEquals("[click]", events.toString());
    }
}
