/*
 * Shows a feed ad as a wide banner with a background drawable loaded by Glide, plus an action
 * image that dismisses the ad when clicked. setup() inflates a layout resource, finds its parts by
 * id and registers them with the base class. isReady() picks a banner height from the visibility
 * state and makes the width six times that height. It widens a shared container from AdManager2
 * when that container is narrower, recording the old width in minWidth so dismiss() can restore it
 * before the base dismissal runs.
 */
package ad.nativead.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.app.ui.AspectRatioFrameLayout;
import com.yh.wdslm.vivo.R;

import util.DensityUtils;
import ads.mediation.base.AdManager2;
import ads.mediation.base.AdController;
import ads.video.view.AdLayoutHelper;
import ads.video.view.FeedAdView;
import app.ads.view.BaseAdView;
import app.core.text.StringDecoder2;

public class NativeMsgGifView extends BaseAdView {

    public View rootView;
    public AspectRatioFrameLayout adContainer;
    public ImageView actionButton;
    public ImageView gifImage;
    /**
     * The container width recorded before isReady widened it; dismiss restores it only when it is
     * positive.
     */
    public int minWidth;

    public NativeMsgGifView(@NonNull Context context, FeedAdView feedAd) {
        super(context, feedAd);
    }

    @Override
    public void addContentView(View view) {
        adContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void dismiss() {
        // Restores the container width before super.dismiss so the container does not stay widened
        // after the ad is gone.
        ViewGroup root = AdManager2.getManager().getContainer(StringDecoder2.decode(new byte[]{}, 32));
        if (root != null && minWidth > 0) {
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            layoutParams.width = minWidth;
            root.setLayoutParams(layoutParams);
        }
        super.dismiss();
    }

    @Override
    public String getPlacement() {
        // Returns a fixed placement key, decoded on each call.
        return StringDecoder2.decode(new byte[]{}, 240);
    }

    @Override
    public boolean isReady() {
        int visibilityState = AdController.getVisibilityState();
        // Default banner height is 50 dp; states 7 and 8 raise it to 80 dp and 100 dp.
        int actionHeight = DensityUtils.dpToPx(getContext(), 50.0F);
        ViewGroup.LayoutParams params = actionButton.getLayoutParams();
        switch (visibilityState) {
            // Both branches give the action image a height of 20 dp (80/4 and 100/5), e.g. 40 px
            // at density 2. Other states leave its height as inflated.
            case 7:
                actionHeight = DensityUtils.dpToPx(getContext(), 80.0F);
                params.height = actionHeight / 4;
                actionButton.setLayoutParams(params);
                break;
            case 8:
                actionHeight = DensityUtils.dpToPx(getContext(), 100.0F);
                params.height = actionHeight / 5;
                actionButton.setLayoutParams(params);
                break;
        }
        int targetHeight = actionHeight;
        // Width is six times the height, e.g. 50 dp gives 300 dp.
        int targetWidth = actionHeight * 6;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(targetWidth, targetHeight);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(layoutParams);

        // The background image is sized to the same rectangle as the banner.
        ViewGroup.LayoutParams childLayoutParams = gifImage.getLayoutParams();
        childLayoutParams.width = targetWidth;
        childLayoutParams.height = targetHeight;
        gifImage.setLayoutParams(childLayoutParams);

        ViewGroup root = AdManager2.getManager().getContainer(StringDecoder2.decode(new byte[]{}, 204));
        if (root != null) {
            ViewGroup.LayoutParams linearLayoutParams = root.getLayoutParams();
            int realWidth = linearLayoutParams.width;
            // The container is only ever widened, never narrowed; e.g. a width of 250 px with a
            // target of 600 px records minWidth=250 and sets 600.
            if (targetWidth > realWidth) {
                minWidth = realWidth;
                linearLayoutParams.width = targetWidth;
                root.setLayoutParams(linearLayoutParams);
            }
        }
        // Always returns true.
        return true;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        // The bitmap keeps its own width and fills the container height.
        adContainer.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setup() {
        // Inflating with a null root means the layout's own root layout_ attributes are not
        // applied when the view is added here.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.va2, null);
        addView(rootView);
        adContainer = rootView.findViewById(R.id.tvc);
        actionButton = rootView.findViewById(R.id.qh3);
        LinearLayout contentLayout = rootView.findViewById(R.id.mrp);
        gifImage = rootView.findViewById(R.id.ovy);
        AdLayoutHelper.Builder builder = new AdLayoutHelper.Builder(rootView);
        builder.setWidth(R.id.tvc);
        builder.setBorderColor(R.id.mrp);
        settings = builder;
        // Fixes the ad container's aspect ratio at 1.6.
        adContainer.setAspectRatio(1.6f);
        adContainer.setOrientation(LinearLayout.HORIZONTAL);

        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(gifImage);

        // Hands the layout's row to the inherited addSourceViews and registers the root and the ad
        // container in the inherited views list.
        addSourceViews(contentLayout);
        views.add(rootView);
        views.add(adContainer);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
