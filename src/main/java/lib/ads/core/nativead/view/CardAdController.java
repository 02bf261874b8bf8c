package lib.ads.core.nativead.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import ads.mediation.base.ActivityHost;
import ads.video.view.FeedAdView;
import app.ads.view.AbstractBannerView;
import app.sdk.ad.nativead.view.NativeSplashView;

/**
 * Shows a native ad as a full-screen card: the card goes to the host once its image is loaded, and
 * {@link #getView()} is the ad's text line shown under it.
 */
public class CardAdController {
    private final AbstractBannerView card;
    private final TextView textLine;

    public CardAdController(Activity activity, FeedAdView feed) {
        card = new NativeSplashView(activity, feed);
        textLine = new TextView(activity);
        if (feed != null) {
            textLine.setText(feed.getDescription());
        }
    }

    /** Binds the card to the host that takes its view. */
    public void setHost(ActivityHost host) {
        card.show(host);
    }

    public View getView() {
        return textLine;
    }

    public void close() {
        card.dismiss();
    }
}
