/*
 * Lays out several native ads in one horizontal row. The constructor parses a JSON ad list through
 * AdManager2 and makes a NativeAdCardView for each ad whose source is a FeedAdView. show gives
 * each card a host that moves the card's view into this row at equal width, then puts the row into
 * the caller's host or into AdManager2. dismiss and onClick go to every card.
 */
package ad.nativead.card;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ads.mediation.base.ActivityHost;
import ads.mediation.base.AdController2;
import ads.mediation.base.AdManager2;
import ads.video.view.AdViewBase;
import ads.video.view.FeedAdView;
import app.ads.view.BannerListener;
import app.ads.view.CloseListener;

/** One banner slot that shows the ads of a list side by side, each as a native ad card. */
public class BannerSlotView extends LinearLayout implements BannerListener {

    public static final String TAG = "slot";
    public final List<BannerListener> cards = new ArrayList<>();
    private CloseListener closeListener;

    public BannerSlotView(Context context, String json) {
        super(context);
        setOrientation(HORIZONTAL);
        List<AdController2> ads = AdManager2.getManager().parseAdList(json);
        // A list that fails to parse leaves the slot with no cards; show still attaches the empty
        // row.
        if (ads == null) return;
        for (AdController2 ad : ads) {
            AdViewBase feed = ad == null ? null : AdManager2.getManager().getAdSource(ad);
            if (feed instanceof FeedAdView) {
                cards.add(new NativeAdCardView(context, (FeedAdView) feed));
            }
        }
    }

    @Override
    public void show(final ActivityHost host) {
        // Each card asks this host to place its view. The view is taken from any old parent first,
        // since addView throws for a view that already has one. Zero width with weight 1 makes the
        // cards share the row equally, e.g. three cards get a third each.
        ActivityHost slot = new ActivityHost() {
            @Override
            public void handleViewEvent(View view, String tag) {
                if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
                addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }

            @Override
            public Activity getActivity() {
                return host == null ? null : host.getActivity();
            }
        };
        for (BannerListener card : cards) {
            card.show(slot);
        }
        // The row is handed on only after the cards have put their views into it.
        if (host != null) {
            host.handleViewEvent(this, TAG);
        } else {
            AdManager2.getManager().attachView(this, TAG);
        }
    }

    @Override
    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void dismiss() {
        for (BannerListener card : cards) {
            card.dismiss();
        }
        cards.clear();
        removeAllViews();
        // The close listener runs once and is then cleared, so a second dismiss does not call it
        // again.
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (closeListener != null) closeListener.onClose();
        closeListener = null;
    }

    @Override
    public void onClick() {
        for (BannerListener card : cards) {
            card.onClick();
        }
    }
}
