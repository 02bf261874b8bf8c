package app.sdk.ad.nativead.view;

import android.content.Context;

import ad.nativead.card.AdPageView;
import ads.video.view.FeedAdView;

/** Text card of the page templates (sub types 16-18): drawn by the page view. */
public class NativeTextCardView extends AdPageView {
    public NativeTextCardView(Context context, FeedAdView feedAdView) {
        super(context, feedAdView);
    }
}
