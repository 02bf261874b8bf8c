package app.sdk.ad.nativead.view;

import android.content.Context;

import ad.nativead.card.NativeMsgGifView;
import ads.video.view.FeedAdView;

/** Banner card of sub type 5: drawn like the GIF message card. */
public class AdSource extends NativeMsgGifView {
    public AdSource(Context context, FeedAdView feedAdView) {
        super(context, feedAdView);
    }
}
