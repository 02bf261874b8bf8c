/*
 * Shows a full-screen ad for an ad id passed in the launching intent, and closes at once when the
 * intent carries no id. onCreate looks up the ad data for that id through NativeAdProxy and wraps
 * it in a CardAdController. It gives the controller a host that puts the returned ad view into one
 * container and the controller's own view into another. setupAd then shows a 15-second countdown,
 * after which the close button takes its place. Back presses are ignored, so the close button,
 * which closes the controller and the AdManager2 ad before finishing, is the only exit this class
 * provides.
 */
package com.daldavel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.countdown.CountdownView;
import com.yh.wdslm.vivo.R;

import app.config2.Handlers;
import app.config2.LogHelper;
import ads.mediation.base.ActivityHost;
import ads.mediation.base.AdManager2;
import ads.mediation.base.NativeAdProxy;
import ads.video.view.FeedAdView;
import lib.ads.core.nativead.view.CardAdController;
import app.core.text.EncryptedStringDecoder;

public class SplashActivity extends Activity {
    public static final String TAG = SplashActivity.class.getSimpleName();

    public CardAdController adManager;
    public FeedAdView adInfo;
    public LinearLayout adContainer;
    public CountdownView countdownView;
    public ImageView closeButton;
    public int adId;
    public LinearLayout fallbackContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.logDebug(TAG, EncryptedStringDecoder.decryptBase64(new byte[0], 195));
        setContentView(R.layout.yj9);
        // The default of -1 marks a launch without the extra, which the branch below ends at once.
        adId = getIntent().getIntExtra(EncryptedStringDecoder.decryptBase64(new byte[0], 201), -1);
        if (adId == -1) {
            LogHelper.logDebug(TAG, EncryptedStringDecoder.decryptBase64(new byte[0], 118));
            // The return keeps the rest of onCreate from running with no ad data and no views
            // bound.
            finish();
            return;
        }
        adInfo = (FeedAdView) NativeAdProxy.getInstance().getNativeData(adId);
        adManager = new CardAdController(this, adInfo);
        adContainer = findViewById(R.id.wn4);
        fallbackContainer = findViewById(R.id.je);
        countdownView = findViewById(R.id.jm7);
        closeButton = findViewById(R.id.igg);

        // The host receives the ad view from the controller; a view with no layout params gets
        // match-parent frame params, and each call replaces whatever both containers held before.
        adManager.setHost(new ActivityHost() {
            @Override
            public void handleViewEvent(View view, String originTag) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp == null) {
                    lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }
                view.setLayoutParams(lp);
                adContainer.removeAllViews();
                adContainer.addView(view);
                fallbackContainer.removeAllViews();
                fallbackContainer.addView(adManager.getView());
            }

            @Override
            public Activity getActivity() {
                return SplashActivity.this;
            }
        });
        setupAd();
    }

    public final void setupAd() {
        // The delay uses the same 15 seconds given to the countdown view below, so the close
        // button stays hidden for the whole countdown.
        Handlers.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
            }
        }, 15000);

        countdownView.setVisibility(View.VISIBLE);
        // Posted to the view's queue, so the durations are set after onCreate returns rather than
        // during it.
        countdownView.post(new Runnable() {
            @Override
            public void run() {
                countdownView.setDurationMillis(15000);
                countdownView.setDurationSeconds(15);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Clearing adManager after closing makes a second tap do nothing; if any close
                    // step throws, the catch still finishes the activity.
                    if (adManager != null) {
                        adManager.close();
                        AdManager2.getManager().getAd(adId).close();
                        adManager = null;
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Do nothing to prevent closing via back press
    }
}
