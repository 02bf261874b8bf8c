/*
 * Binds an ad's data to named virtual views in a template and switches which of them are shown.
 * bindViews looks each view up by name under the root and keeps only those of the expected type,
 * so every later call does nothing for a view that wasn't found. setAdData stores the ad and may
 * start loading its image and blurring it into blurredBitmap in the background.
 * showBlurredBackground then paints the cover from that bitmap or a fallback. The other methods
 * forward playback, mute, loop and listener calls to the content view, or change the visibility of
 * the background, cover, content and click views.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdImageInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache3.ResourceCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.interaction.ContentView;
import com.vivo.mobilead.unified.base.interaction.ProgressView;
import com.vivo.mobilead.unified.base.interaction.VafTextView;
import com.vivo.mobilead.unified.base.view.card.RewardVideoView;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.BlurUtil;
import com.vivo.mobilead.util.ClockUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.io.File;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * Holds the views found by bindViews and the ad given to setAdData; showBlurredBackground reads
 * adModel with no null check, so setAdData must be called before it.
 */
public class AdViewController {
	private ViewBase coverView;
	private AdModel adModel;
	private BackUrlInfo backUrlInfo;
	private int position;
	private String pageKey;
	private ViewBase backgroundView;
	/**
	 * Set only when the looked-up view is a NativeText; it stays null otherwise and the click
	 * helpers then do nothing.
	 */
	public NativeText clickView;
	/**
	 * Set only when the looked-up view is a ContentView; every playback method forwards to it and
	 * does nothing while it is null.
	 */
	private ContentView contentView;

	// 应用的视图
	private VafTextView actionView;
	private ProgressView progressView;
	private NativeText ratingText;
	private ViewBase labelView;
	private NativeText descText;
	private NativeImage iconImage;

	private Context context;

	private NativeText titleText;

	private NativeImage pictureImage;
	// 模糊的背景图片的 bitmap
	private Bitmap blurredBitmap;
	private int slotIndex;
	private boolean appDownload;
	private boolean smallScreen;

	public AdViewController(Context context) {
		this.context = context;
	}

	/**
	 * Loads and blurs the ad image only when the model reports an empty image path; otherwise
	 * blurredBitmap stays unset and showBlurredBackground falls back to the cached or fixed
	 * bitmap.
	 */
	private void loadImageIfNeeded() {
		if(TextUtils.isEmpty(adModel.getImagePath())) {
			loadBitmap(adModel);
		}
	}

	public void setMuted(boolean muted) {
		if (contentView != null) {
			contentView.setMuted(muted);
		}
	}

	public boolean isClickViewVisible() {
		// Compares against the same value 1 that makeClickViewVisible and showClickView set, so it
		// is true only after one of them has run.
		return clickView != null && clickView.getVisibility() == 1;
	}

	public boolean isBackgroundVisible() {
		return backgroundView != null && backgroundView.getVisibility() == 1;
	}

	public void resumeContent() {
		if (contentView != null) {
			contentView.resume();
		}
	}

	public void bindAction() {
		if (actionView != null) {
			actionView.bindAdItem(adModel);
		}
	}

	public void bindContent() {
		if (contentView != null) {
			contentView.setData(adModel, pageKey, backUrlInfo, position, slotIndex);
		}
	}

	public void pauseContent() {
		if (contentView != null) {
			contentView.pause();
		}
	}

	public void makeClickViewVisible() {
		if (clickView != null) {
			clickView.setVisibility(1);
		}
	}

	/**
	 * Sets the background and cover to 1 and the content to 2, then paints the cover, trying the
	 * finished blur first, then the bitmap cached under the image URL, then a bitmap loaded by a
	 * fixed name.
	 */
	public void showBlurredBackground() {
		if (backgroundView != null) {
			backgroundView.setVisibility(1);
		}
		if (coverView != null) {
			coverView.setVisibility(1);
		}
		if (contentView != null) {
			contentView.setVisibility(2);
		}

		AdImageInfo adImageInfo = adModel.getImageInfo();
		// Missing image info gives an empty URL, which skips the cache lookup and goes straight to
		// the fixed bitmap.
		String imageUrl = (adImageInfo == null ? "" : adImageInfo.getUrl());
		Bitmap bitmap = null;
		//先尝试从blurredBitmap中读取
		if (blurredBitmap == null || blurredBitmap.isRecycled()) {
			if (!TextUtils.isEmpty(imageUrl)) {
				bitmap = ResourceCache.getInstance().getBitmap(imageUrl);
			}
			if (bitmap == null) {
				bitmap = BitmapUtil.loadBitmap(context, StringDecoder2.decode(
						new byte[] {  }, 192));
			}
		} else {
			bitmap = blurredBitmap;
		}

		if (bitmap != null) {
			// The bitmap is tiled when its shape doesn't suit the screen. In portrait a 1280x720
			// bitmap (height 720 <= width 1280) is tiled, while a 720x1280 one is set as a plain
			// background; in landscape the test becomes height >= width, so a square bitmap tiles
			// in both orientations.
			boolean isLandscape = ClockUtils.isLandscape(context);
			// 根据屏幕方向和图片尺寸判断是否使用平铺
			boolean useTiling = (isLandscape && (bitmap.getHeight() >= bitmap.getWidth())) ||
					(!isLandscape && bitmap.getHeight() <= bitmap.getWidth());

			// 初始化 Paint 对象并根据条件设置 BitmapShader
			Paint paint = null;
			if (useTiling) {
				paint = new Paint();
				paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			}

			if (coverView != null) {
				if (paint != null) {
					// 使用平铺绘制位图
					coverView.setShaderPaint(paint);
				} else {
					coverView.setBackgroundImg(bitmap);
				}
			}
		}
	}

	/**
	 * Swaps the cover for the content view, keeps the background at 1, resets the content mode to
	 * 0 and calls start on each call.
	 */
	public void showContentView() {
		if (backgroundView != null) {
			backgroundView.setVisibility(1);
		}
		if (coverView != null) {
			coverView.setVisibility(2);
		}
		if (contentView != null) {
			contentView.setVisibility(1);
			contentView.setMode(0);
			contentView.start();
		}
	}

	/**
	 * Returns at once with no ad. With app info it fills rating, description and icon only where
	 * the template left them empty, so template values win; without app info it hides those views
	 * and the label.
	 */
	public void bindAdInfo(Context context) {
		if (adModel == null) {
			return;
		}
		AdAppInfo adAppInfo = adModel.getAppInfo();
		if (adAppInfo !=null) {
			// Worked scores: 3.2 stays at the default 4 and shows 4.0, 4.6 passes through as 4.6,
			// and 6.0 fails the upper test so customScore keeps its default of 5.0.
			float customScore = 5.0F;
			float score = 4.0F;
			if (adAppInfo == null) {
				customScore = score;
			} else {
				float appScore = adAppInfo.getScore();

				// 评分限制在 4 到 5 之间
				if (!(appScore < 4.0F)) {
					score = appScore;
				}

				if (!(score > 5.0F)) {
					customScore = score;
				}
			}

			if (progressView != null) {
				progressView.setProgress(customScore);
			}
			if (ratingText != null && com.vivo.advv.TextUtils.isEmpty(ratingText.getText())) {
				ratingText.setText(String.valueOf(customScore));
			}
			if (descText != null && com.vivo.advv.TextUtils.isEmpty(descText.getText())) {
				String description = adAppInfo.getDescription();
				if (!com.vivo.advv.TextUtils.isEmpty(description)) {
					// A fixed suffix is appended to the description; an empty description leaves
					// the text empty.
					descText.setText(description + EncryptedStringDecoder.decryptBase64(new byte[] {  }, 183));
				}
			}
			// The icon becomes a drawable loaded by a fixed name only when the template gave it no
			// source.
			if (iconImage != null && com.vivo.advv.TextUtils.isEmpty(iconImage.getSrc())) {
				Drawable drawable = BitmapUtil.loadDrawable(context,
						EncryptedStringDecoder.decryptBase64(new byte[] {  }, 60));
				iconImage.setImageDrawable(drawable, true);
			}
		} else {
			if (progressView != null) {
				progressView.setVisibility(2);
			}
			if (ratingText != null) {
				ratingText.setVisibility(2);
			}
			if (labelView != null) {
				labelView.setVisibility(2);
			}
			if (descText != null) {
				descText.setVisibility(2);
			}
			if (iconImage != null) {
				iconImage.setVisibility(2);
			}

		}
	}

	public void showClickView() {
		if (clickView != null) {
			clickView.setVisibility(1);
		}
	}

	public void hideClickView() {
		if (clickView != null) {
			clickView.setVisibility(2);
		}
	}

	/** The panel's content shows the ad as opened by this way (1 a failed jump, 2 the ad's end). */
	public void setOpenType(int openType) {
		if (contentView != null) {
			contentView.setMode(openType);
		}
	}

	/**
	 * True when the content view exists and has visibility 1, which showContentView sets and
	 * showBlurredBackground replaces with 2.
	 */
	public boolean hasActiveVideo() {
		return contentView != null && contentView.getVisibility() == 1;
	}

	public void setAppDownload(boolean appDownload) {
		this.appDownload = appDownload;
	}

	public void setSmallScreen(boolean smallScreen) {
		this.smallScreen = smallScreen;
	}

	/**
	 * Must run before the other methods. A template with a missing or differently typed view
	 * leaves that field null. rewardVideoView may be null, in which case taps on the click view
	 * are still consumed but trigger nothing.
	 */
	public void bindViews(final RewardVideoView rewardVideoView, ViewBase rootView) {
		if (rootView == null) {
			return;
		}

		//背景类
		backgroundView = rootView.findViewBaseByName(
				EncryptedStringDecoder.decryptBase64(new byte[] {  }, 14));
		coverView = rootView.findViewBaseByName(StringDecoder2.decode(
				new byte[] {  }, 93));
		// Background and cover start at 0 until one of the show methods changes them.
		if (backgroundView != null) {
			backgroundView.setVisibility(0);
		}
		if (coverView != null) {
			coverView.setVisibility(0);
		}

		//内容类
		ViewBase videoView = rootView.findViewBaseByName(StringDecoder2.decode(
				new byte[] {  }, 83));
		if (videoView instanceof ContentView) {
			contentView = (ContentView) videoView;
		}

		ViewBase panel = rootView.findViewBaseByName(
				EncryptedStringDecoder.decryptBase64(new byte[] {  }, 192));
		// Title and picture are searched only inside the panel, so both stay unset when the panel
		// is absent; a third view found in the panel is set to 2.
		if (panel != null) {
			ViewBase titleText = panel.findViewBaseByName(StringDecoder2.decode(
					new byte[] {  }, 165));
			if (titleText instanceof NativeText) {
				this.titleText = (NativeText) titleText;
			}
			ViewBase pictureImage = panel.findViewBaseByName(StringDecoder2.decode(
					new byte[] {  }, 253));
			if (pictureImage instanceof NativeImage) {
				this.pictureImage = (NativeImage) pictureImage;
			}
			ViewBase hideTitle = panel.findViewBaseByName(StringDecoder2.decode(
					new byte[] {  }, 254));
			if (hideTitle != null) {
				hideTitle.setVisibility(2);
			}
		}

		ViewBase clickView = rootView.findViewBaseByName(
				EncryptedStringDecoder.decryptBase64(new byte[] {  }, 217));
		if (clickView instanceof NativeText) {
			final NativeText clickText = (NativeText) clickView;
			this.clickView = clickText;
			//设置点击监听
			View nativeView = clickText.getNativeView();
			if (nativeView != null) {
				nativeView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning true on ACTION_DOWN is what lets Android deliver the matching
						// ACTION_UP to this listener. When neither clickable flag is set, both
						// return false and the touch passes on to the view.
						boolean isClickBtn = clickText.isClickable() || clickText.isClick2();
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							if (isClickBtn) {
								return true;
							}
						} else if (event.getAction() == MotionEvent.ACTION_UP && isClickBtn) {
							if (rewardVideoView != null) {
								rewardVideoView.handleClick();
							}
							return true;
						}
						return false;
					}
				});
			}
			// A default label is filled in only when the template text is empty.
			if (com.vivo.advv.TextUtils.isEmpty(clickText.getText())) {
				clickText.setText(EncryptedStringDecoder.decryptBase64(
						new byte[] {  }, 181));
			}
		}

		// 应用信息
		ViewBase actionView = rootView.findViewBaseByName(
				EncryptedStringDecoder.decryptBase64(new byte[] {  }, 241));
		if (actionView instanceof VafTextView) {
			this.actionView = (VafTextView) actionView;
		}
		ViewBase progressView = rootView.findViewBaseByName(EncryptedStringDecoder.decryptBase64(
				new byte[] {  }, 97));
		if (progressView instanceof ProgressView) {
			this.progressView = (ProgressView)progressView;
		}
		ViewBase ratingText = rootView.findViewBaseByName(StringDecoder2.decode(
				new byte[] {  }, 104));
		if (ratingText instanceof NativeText) {
			this.ratingText = (NativeText)ratingText;
		}
		ViewBase descText = rootView.findViewBaseByName(StringDecoder2.decode(
				new byte[] {  }, 106));
		if (descText instanceof NativeText) {
			this.descText = (NativeText)descText;
		}
		ViewBase iconImage = rootView.findViewBaseByName(StringDecoder2.decode(
				new byte[] {  }, 2));
		if (iconImage instanceof NativeImage) {
			this.iconImage = (NativeImage)iconImage;
		}
		// Kept as a plain ViewBase with no type check, because bindAdInfo only hides it.
		this.labelView = rootView.findViewBaseByName(StringDecoder2.decode(
				new byte[] {  }, 110));

	}

	public void hideBackground() {
		if (backgroundView != null) {
			backgroundView.setVisibility(2);
		}
	}


	public void setLoopEnabled(boolean enabled) {
		if (contentView != null) {
			contentView.setLoopEnabled(enabled);
		}
	}

	public void setSoundEnabled(boolean enabled) {
		if (contentView != null) {
			contentView.setSoundEnabled(enabled);
		}
	}

	public void seekTo(int milliseconds) {
		if (contentView != null) {
			contentView.seekTo(milliseconds);
		}
	}

	/**
	 * adModel must be non-null, because it is dereferenced at once and again in loadImageIfNeeded.
	 * Any image load it starts finishes later, so blurredBitmap can still be null when
	 * showBlurredBackground runs.
	 */
	public void setAdData(AdModel adModel, String pageKey, BackUrlInfo backUrlInfo, int position, int slotIndex) {
		this.adModel = adModel;
		this.adModel = adModel;
		this.backUrlInfo = backUrlInfo;
		this.pageKey = pageKey;
		adModel.getClickPosition();
		this.position = position;
		this.slotIndex = slotIndex;

		loadImageIfNeeded();
	}

	/**
	 * A null bitmap hides the picture view instead of clearing it; an empty title leaves the
	 * existing title text.
	 */
	public void showImage(String title, Bitmap adImageBitmap) {
		if (adImageBitmap != null) {
			if (pictureImage != null) {
				pictureImage.setBitmap(adImageBitmap);
			}
		} else {
			if (pictureImage != null) {
				pictureImage.setVisibility(2);
			}
		}
		if (titleText != null && !TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}

	}

	public void bindListener(RewardPanelListener controller) {
		if (contentView != null) {
			contentView.setListener(controller);
		}
	}

	public void destroyContent() {
		if (contentView != null) {
			contentView.destroy();
		}
	}

	/**
	 * Only ad types 2, 8 and 12 are loaded. Remote images go through ImageLoader and are blurred
	 * in its bitmap callback, with byte and error results ignored. Local ones are read
	 * synchronously from ResourceCache and may be null, which blurBitmap drops.
	 */
	private void loadBitmap(AdModel adModel) {
		int adFlag = adModel.getAdType();
		AdImageInfo adImageInfo = adModel.getImageInfo();
		if (adImageInfo == null) {
			return;
		}
		String imageUrl = adImageInfo.getUrl();
		if (adFlag == 2 || adFlag == 8 || adFlag == 12) {
			if (adModel.isRemoteImage()) {
				ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadCallback() {
					@Override
					public void onBitmap(String imageUrl, Bitmap imageBitmap) {
						blurBitmap(imageBitmap);
					}

					@Override
					public void onBytes(String imageUrl, byte[] bytes, File file) {
					}

					@Override
					public void onError(VivoAdError error) {
					}
				});
			} else {
				Bitmap imageBitmap = ResourceCache.getInstance().getBitmap(imageUrl);
				blurBitmap(imageBitmap);
			}
		}
	}

	/**
	 * Skips null or recycled input, ads without app info and ads whose background type is 0.
	 */
	private void blurBitmap(final Bitmap inputBitmap) {
		if (inputBitmap == null || inputBitmap.isRecycled()) {
			return;
		}

		if (adModel.getAppInfo() == null) {
			return;
		}
		if (adModel.getAppInfo().getBackgroundType() == 0) {
			return;
		}

		boolean isLandscape = ClockUtils.isLandscape(context);
		// Uses the same shape test as the tiling in showBlurredBackground: in portrait a 1280x720
		// bitmap (width >= height) is blurred, while a 720x1280 one is not.
		boolean isBitmapSizeValid = isLandscape ? inputBitmap.getWidth() <= inputBitmap.getHeight() : inputBitmap.getWidth() >= inputBitmap.getHeight();

		if (isBitmapSizeValid) {
			BlurUtil.blur(inputBitmap, 1.0F, 20, new BlurUtil.BlurCallback() {
				@Override
				public void onSuccess(Bitmap blurredBitmap) {
					// The result arrives in a callback, so it is dropped if the Activity is
					// finishing; a failed blur only logs and leaves blurredBitmap unchanged.
					if (isActivityFinishing(context)) {
						return;
					}
					if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
						AdViewController.this.blurredBitmap = blurredBitmap;
					}
				}

				@Override
				public void onFailed() {
					LogUtil.logError(EncryptedStringDecoder.decryptBase64(new byte[] {  }, 160),
							EncryptedStringDecoder.decryptBase64(new byte[] {  }, 153));
				}
			});
		}
	}

	/**
	 * A Context that is not an Activity is treated as never finishing, so the blur result is kept.
	 */
	private boolean isActivityFinishing(Context context) {
		if (context instanceof Activity) {
			return ((Activity) context).isFinishing();
		}
		return false;
	}

}
