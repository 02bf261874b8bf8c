/*
 * Bridges a FeedAdView's layout callback to NativeAdManager.registerView, passing the laid-out ad
 * view as root, the listener's controller, the supplied layout params, and the FeedAdView whose
 * extra holds the SDK response.
 */
package ad.floaticon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ads.video.view.AdLayoutHelper;
import ads.video.view.AdViewBase;
import ads.video.view.FeedAdView;

public class ViewRegisterHandler implements AdViewBase.OnAdLayoutListener {
    public final AdLoadListener loadListener;
    public final FeedAdView feedAdView;

    public ViewRegisterHandler(AdLoadListener loadListener, FeedAdView feedAdView) {
        this.loadListener = loadListener;
        this.feedAdView = feedAdView;
    }

    @Override
    public void onAdLayout(AdLayoutHelper adView, List<View> views, FrameLayout.LayoutParams lp_root) {
        loadListener.manager.registerView((ViewGroup) adView.getAdView(), views, loadListener.adController, lp_root,feedAdView);
    }
}
