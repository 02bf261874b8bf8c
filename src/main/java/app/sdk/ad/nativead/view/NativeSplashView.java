package app.sdk.ad.nativead.view;

import android.content.Context;

import ad.nativead.card.AdPageView;
import ads.video.view.FeedAdView;

/** Native splash: drawn by the full page view. */
public class NativeSplashView extends AdPageView {
    public NativeSplashView(Context context, FeedAdView feedAdView) {
        super(context, feedAdView);
    }
}
