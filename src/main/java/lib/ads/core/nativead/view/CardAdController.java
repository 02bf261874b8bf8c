package lib.ads.core.nativead.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ads.mediation.base.ActivityHost;
import ads.video.view.FeedAdView;

/**
 * Shows a native ad as a full-screen card: the ad's media view goes to the host, and
 * {@link #getView()} is the ad's text line shown under it.
 */
public class CardAdController {
    private static final String TAG = "card";
    private final View media;
    private final TextView textLine;

    public CardAdController(Activity activity, FeedAdView feed) {
        View adView = feed == null ? null : feed.getAdView();
        media = adView != null ? adView : new FrameLayout(activity);
        textLine = new TextView(activity);
        if (feed != null) {
            textLine.setText(feed.getDescription());
        }
    }

    /** Hands the card's media view to the host that shows it. */
    public void setHost(ActivityHost host) {
        host.handleViewEvent(media, TAG);
    }

    public View getView() {
        return textLine;
    }

    /** Takes the card's views off the screen. */
    public void close() {
        detach(media);
        detach(textLine);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
