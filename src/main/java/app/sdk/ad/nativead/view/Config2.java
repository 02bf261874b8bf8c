package app.sdk.ad.nativead.view;

import android.content.Context;

import ad.nativead.card.NativeAdCardView;
import ads.video.view.FeedAdView;

/** Message (native) card: drawn by the native ad card. */
public class Config2 extends NativeAdCardView {
    public Config2(Context context, FeedAdView feedAdView) {
        super(context, feedAdView);
    }
}
