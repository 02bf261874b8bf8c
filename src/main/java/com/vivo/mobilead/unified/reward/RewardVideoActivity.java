/*
 * Opens the reward video screen for one ad. start stores the ad, the request id and both listeners
 * in static fields and launches the Activity. onCreate takes those values and clears the ad and
 * listeners, so each launch uses whatever the last start call left. onCreate builds the view
 * engine, turns the raw reward template into a container view, wraps it with the ad in a
 * RewardVideoView and starts it. Without an ad or a template the Activity closes at once. After
 * that, resume, pause, the back key and destroy are all passed on to the RewardVideoView.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.interaction.ContentView;
import com.vivo.mobilead.unified.base.interaction.InteractView;
import com.vivo.mobilead.unified.base.interaction.ProgressView;
import com.vivo.mobilead.unified.base.interaction.VafBackgroundView;
import com.vivo.mobilead.unified.base.interaction.VafFrameImage;
import com.vivo.mobilead.unified.base.interaction.VafTextView;
import com.vivo.mobilead.unified.base.interaction.VideoPlayerView;
import com.vivo.mobilead.unified.base.view.card.RewardVideoView;
import com.yh.wdslm.vivo.R;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The screen of a reward video ad: builds the reward template with the view engine, plays the ad in
 * a {@link RewardVideoView} and hands it the Activity's lifecycle and back key.
 */
public class RewardVideoActivity extends Activity {
    /**
     * These values hand data from start to onCreate. A second start before onCreate runs replaces
     * the values of the first.
     */
    private static AdModel pendingAd;
    private static String pendingRequestId;
    private static UnifiedVivoRewardVideoAdListener pendingListener;
    private static MediaListener pendingMediaListener;

    private RewardVideoView rewardVideoView;

    static void start(Activity from, AdModel adModel, String requestId, UnifiedVivoRewardVideoAdListener listener,
                      MediaListener mediaListener) {
        pendingAd = adModel;
        pendingRequestId = requestId;
        pendingListener = listener;
        pendingMediaListener = mediaListener;
        from.startActivity(new Intent(from, RewardVideoActivity.class));
    }

    /** The view engine of an ad screen, with the builders of the SDK's own template nodes. */
    public static VafContext createEngine(Context context) {
        // Each call makes a new engine, with its own builder registrations.
        VafContext vafContext = new VafContext(context);
        ViewManager viewManager = vafContext.getViewManager();
        // Registers each template node name with the builder of its SDK view.
        viewManager.registerBuilder("InteractView", new InteractView.Builder());
        viewManager.registerBuilder("VafTextView", new VafTextView.Builder());
        viewManager.registerBuilder("VafFrameImage", new VafFrameImage.Builder());
        viewManager.registerBuilder("VafBackgroundView", new VafBackgroundView.Builder());
        viewManager.registerBuilder("VideoPlayerView", new VideoPlayerView.Builder());
        viewManager.registerBuilder("ProgressView", new ProgressView.Builder());
        viewManager.registerBuilder("ContentView", new ContentView.Builder());
        return vafContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdModel adModel = pendingAd;
        UnifiedVivoRewardVideoAdListener listener = pendingListener;
        MediaListener mediaListener = pendingMediaListener;
        // Cleared at once, so the static fields do not keep the ad and listeners after this screen
        // has taken them.
        pendingAd = null;
        pendingListener = null;
        pendingMediaListener = null;
        View container = null;
        VafContext vafContext = createEngine(this);
        // try-with-resources closes the raw stream even when reading or building the container
        // fails.
        try (InputStream in = getResources().openRawResource(R.raw.reward_template)) {
            // The \A delimiter makes next() read the whole stream as one string, the template text
            // passed to getContainer. An empty stream throws, which leaves container null.
            container = vafContext.getViewManager().getContainer(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            // no screen without a template
        }
        // Also closes the screen when onCreate runs with no pending ad, for example when the
        // Activity is recreated after the fields were cleared.
        if (adModel == null || container == null) {
            finish();
            return;
        }
        rewardVideoView = new RewardVideoView(this, new AdContainer(container, vafContext), 0);
        rewardVideoView.setRewardVideoAdListener(listener);
        rewardVideoView.setMediaListener(mediaListener);
        // bindAd comes after both setters, so the view already has its listeners when it gets the
        // ad.
        rewardVideoView.bindAd(adModel, null, pendingRequestId, 0, 0);
        setContentView(rewardVideoView);
        // Playback starts only after the view has been set as the content.
        rewardVideoView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rewardVideoView != null) {
            rewardVideoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rewardVideoView != null) {
            rewardVideoView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never closes the screen by itself;
        // the RewardVideoView decides what back does.
        if (rewardVideoView != null) {
            rewardVideoView.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // onDestroy also runs after onCreate has called finish without making a view, which is why
        // the check is needed.
        if (rewardVideoView != null) {
            rewardVideoView.destroy();
        }
        super.onDestroy();
    }
}
