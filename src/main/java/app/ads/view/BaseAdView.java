/*
 * Shows an ad either as a ready-made view supplied by the ad data or as an image, then hands the
 * view to a host through the ad session. bindAd picks the content: an existing ad view is moved
 * in, a stored bitmap is shown directly, or an image URL from resolveTitle is loaded
 * asynchronously. Each path that finds no usable content reports it to the session as a message or
 * an event. Once content is set, shown becomes true, applyConfig lays the ad out from the settings
 * builder, and loadImage restarts the session, decides whether to open its fallback, and attaches
 * the view to the host or the shared manager.
 */
package app.ads.view;

import static util.DensityUtils.dpToPx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yh.wdslm.vivo.R;

import java.util.List;

import ads.mediation.base.ActivityHost;
import ads.mediation.base.AdController2;
import ads.mediation.base.AdManager2;
import ads.video.view.AdLayoutHelper;
import ads.video.view.AdViewBase;
import ads.video.view.FeedAdView;
import app.config2.LogHelper;
import app.core.text.StringDecoder;
import app.core.text.StringDecoder2;
import app.imageloader.cache.ImageLoader;

public abstract class BaseAdView extends AbstractBannerView {

  public BaseAdView(@NonNull Context context, FeedAdView adView) {
    this(context, null, adView);
  }

  public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, FeedAdView adView) {
    this(context, attrs, 0, adView);
  }

  public BaseAdView(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, FeedAdView adView) {
    super(context, attrs, defStyleAttr, adView);
    // Binding here passes a null host, so if the image later loads, loadImage attaches through
    // AdManager2 rather than through a host.
    if (isReady()) {
      bindAd(null);
    }
  }

  /**
   * Returns the first non-empty tag, or the ad title when the tags are null, empty or all blank;
   * for example tags ["", "a"] give "a". Returns null without ad data, and bindAd uses the result
   * as an image URL.
   */
  @Nullable
  public String resolveTitle() {
    if (adData == null) {
      return null;
    }
    String url = null;
    List<String> urls = adData.getTags();
    if (urls != null && urls.size() > 0) {
      for (String s : urls) {
        if (!TextUtils.isEmpty(s)) {
          url = s;
          break;
        }
      }
    }
    if (TextUtils.isEmpty(url)) {
      url = adData.getTitle();
    }
    return url;
  }

  @Override
  public void loadImage(ActivityHost host, String curTag) {
    // With no session, the session steps are skipped but the view is still attached below.
    if (session != null) {
      // The session is reset and then begun, so the state checked next comes from the newly begun
      // session.
      session.resetSession();
      session.beginSession();
      // State -1 shows an error message built from a config value instead of opening the fallback.
      if (session.getState() == -1) {
        AdController2.showMessage(
            session.getConfigValue(StringDecoder2.decode(new byte[]{}, 49)),
            AdController2.Level.ERROR,
            session.getTag());
      } else if (StringDecoder2.decode(new byte[]{}, 234).equalsIgnoreCase(
              session.getConfigValue(StringDecoder2.decode(new byte[]{}, 223)))
          || StringDecoder2.decode(new byte[]{}, 235).equalsIgnoreCase(
              session.getConfigValue(StringDecoder.decode(new byte[]{}, 150)))
          || StringDecoder.decode(new byte[]{}, 164).equalsIgnoreCase(
              session.getConfigValue(StringDecoder2.decode(new byte[]{}, 66)))) {
        // no fallback for these values
      } else {
        // The fallback opens only when none of the three config values matches its expected text,
        // compared case-insensitively.
        session.openFallback();
      }
    }
    // Attach failures are logged and not rethrown, so the caller continues normally.
    try {
      if (null != host) {
        host.handleViewEvent(this, curTag);
      } else {
        AdManager2.getManager().attachView(this, curTag);
      }
    } catch (Exception e) {
      LogHelper.logError(
          StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 8), e);
    }
  }

  /**
   * bind data to layout.
   */
  @Override
  public void bindAdUnit(ActivityHost host) {
    // shown is set only after content is in place, so nothing is laid out or attached before that.
    if (shown) {
      if (settings != null) {
        // Without settings the view is attached with no layout step.
        applyConfig(settings.build());
      }
      loadImage(host, getPlacement());
    }
  }

  /**
   * bind ad data to layout.
   */
  @Override
  public void applyConfig(AdLayoutHelper settings) {
    // Two separate try blocks, so a failure in showAdOnLayout, including a ClassCastException when
    // the layout params are not FrameLayout params, still lets showAdInGroup run.
    try {
      adData.showAdOnLayout(
          settings,
          views,
          (FrameLayout.LayoutParams) settings.getAdView().getLayoutParams());
    } catch (Exception e) {
      LogHelper.logError(
          StringDecoder2.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 144), e);
    }
    try {
      adData.showAdInGroup(
          (ViewGroup) settings.getAdView(), views, settings.getAdView().getLayoutParams());
    } catch (Exception e) {
      LogHelper.logError(
          StringDecoder2.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 108), e);
    }
  }


  /**
   * load feed image.
   */
  public void loadFeedImage(String url, ImageLoader.LoadCallback callback) {
    ImageLoader.sharedInstance().doLoad(getContext(), url, callback);
  }

  /**
   * A negative configured value becomes 1000, while zero is kept as it is; for example -1 gives
   * 1000.
   */
  public int getTimeout(AdController2 adSession) {
    int timeOut = adSession.getIntValue(StringDecoder2.decode(new byte[]{}, 132));
    if (timeOut < 0) {
      timeOut = 1000;
    }
    return timeOut;
  }

  /**
   * Adds a text label only when the image URL is non-empty, then always adds an icon 15dp high
   * with a 10dp left margin.
   */
  public void addSourceViews(LinearLayout viewGroup) {
    if (adData == null) {
      return;
    }
    if (!TextUtils.isEmpty(adData.getImageUrl())) {
      TextView group = new TextView(getContext());
      group.setId(R.id.tv_source);
      group.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 230)));
      group.setText(adData.getImageUrl());
      group.setPadding(dpToPx(getContext(), 5), 0, dpToPx(getContext(), 5), 0);
      group.setGravity(Gravity.CENTER);
      group.setTextColor(Color.WHITE);
      group.setTextSize(10F);
      group.setText(adData.getImageUrl());
      LinearLayout.LayoutParams layoutParams =
          new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      viewGroup.addView(group, layoutParams);
    }

    int iconHeight = dpToPx(getContext(), 15);
    int width = 0;
    ImageView imageView = new ImageView(getContext());
    // The width keeps the icon's aspect ratio at the fixed height: a 60x30 px icon with iconHeight
    // 45 px (15dp at density 3) gives width 90.
    if (adData.getIcon() != null) {
      // keep the icon's aspect ratio at the fixed height
      width =
          (int) ((float) adData.getIcon().getWidth() / adData.getIcon().getHeight() * iconHeight);
      imageView.setImageBitmap(adData.getIcon());
    } else {
      // Without an icon, the default drawable gets a fixed 30dp width.
      width = dpToPx(getContext(), 30);
      imageView.setImageResource(R.drawable.jcp);
    }
    imageView.setId(R.id.i7c);
    LinearLayout.LayoutParams params1 =
        new LinearLayout.LayoutParams(width, dpToPx(getContext(), 15));
    params1.leftMargin = dpToPx(getContext(), 10);
    viewGroup.addView(imageView, params1);
  }

  /**
   * Center-crops the bitmap and tags the view; with a null bitmap it shows a solid background
   * color instead.
   */
  public ImageView createImageView(Context context, Bitmap bitmap) {
    ImageView mediaView = new ImageView(context);
    mediaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    mediaView.setTag(StringDecoder.decode(new byte[]{}, 220));
    if (null != bitmap) {
      mediaView.setImageBitmap(bitmap);
    } else {
      mediaView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 206)));
    }
    return mediaView;
  }

  @Override
  public void bindAd(ActivityHost host) {
    // Unlike resolveTitle, this reads adData without a null check, so adData must be set before
    // binding.
    View adView = adData.getAdView();
    if (null != adView) {
      // A View can have only one parent, so it is detached first; otherwise addContentView would
      // fail with IllegalStateException.
      if (adView.getParent() != null) {
        ((ViewGroup) adView.getParent()).removeView(adView);
      }
      shown = true;
      addContentView(adView);
    } else {
      String imageUrl = resolveTitle();
      // A stored bitmap wins over the URL, so an image already loaded is not fetched again.
      if (adData.getBitmap() != null) {
        shown = true;
        setBitmap(adData.getBitmap());
      } else if (!TextUtils.isEmpty(imageUrl)) {
        loadFeedImage(
            imageUrl,
            new ImageLoader.LoadCallback() {
              @Override
              public void onError(String url, String error) {
                // The callback may run after the session is gone; it then only logs a warning.
                if (session == null) {
                  LogHelper.logWarn(
                      StringDecoder.decode(new byte[]{}, 95),
                      StringDecoder2.decode(new byte[]{}, 59));
                  return;
                }
                if (session.getState() == -1) {
                  AdController2.showMessage(
                      session.getConfigValue(StringDecoder.decode(new byte[]{}, 9)),
                      AdController2.Level.WARN,
                      session.getTag());
                } else {
                  session.reportEvent(StringDecoder2.decode(new byte[]{}, 170), error, "", "");
                }
              }

              @Override
              public void onSuccess(String url, Bitmap bitmap) {
                if (session == null) {
                  LogHelper.logWarn(
                      StringDecoder.decode(new byte[]{}, 221),
                      StringDecoder2.decode(new byte[]{}, 9));
                } else {
                  if (null != bitmap) {
                    // A recycled bitmap cannot be drawn, so it is reported instead of shown.
                    if (bitmap.isRecycled()) {
                      session.reportEvent(
                          StringDecoder2.decode(new byte[]{}, 114),
                          StringDecoder2.decode(new byte[]{}, 18),
                          "",
                          "");
                    } else {
                      // Caching the bitmap on adData lets a later bindAd take the bitmap branch
                      // and skip the load.
                      adData.setBitmap(bitmap);
                      shown = true;
                      setBitmap(bitmap);
                      if (settings != null) {
                        applyConfig(settings.build());
                      }
                      // Only this asynchronous path calls loadImage from bindAd, using the host
                      // passed to bindAd.
                      loadImage(host, getPlacement());
                    }
                  } else {
                    session.reportEvent(StringDecoder2.decode(new byte[]{}, 194),
                        StringDecoder.decode(new byte[]{}, 70), "", "");
                  }
                }
              }
            });
      } else {
        // With no ad view, bitmap or URL, the failure is reported the same way as a load error: a
        // message in state -1, an event otherwise.
        if (session.getState() == -1) {
          AdController2.showMessage(
              session.getConfigValue(StringDecoder2.decode(new byte[]{}, 63)),
              AdController2.Level.WARN,
              session.getTag());
        } else {
          session.reportEvent(
              StringDecoder2.decode(new byte[]{}, 137),
              StringDecoder2.decode(new byte[]{}, 240),
              "",
              "");
        }
      }
    }
  }

  public void bindSource(TextView group) {
    // Installs an AdHostTarget that overrides no members on the ad data.
    BaseAdView.this.adData.setHostTarget(
        new AdViewBase.AdHostTarget() {

        });
  }
}
