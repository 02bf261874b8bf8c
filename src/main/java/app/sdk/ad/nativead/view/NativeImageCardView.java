package app.sdk.ad.nativead.view;

import android.content.Context;

import ad.nativead.card.NativeAdCardView;
import ads.video.view.FeedAdView;

/** Image card: drawn by the native ad card. */
public class NativeImageCardView extends NativeAdCardView {
    public NativeImageCardView(Context context, FeedAdView feedAdView) {
        super(context, feedAdView);
    }
}
