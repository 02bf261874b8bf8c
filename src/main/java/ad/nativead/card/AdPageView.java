package ad.nativead.card;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ads.mediation.base.ActivityHost;
import ads.mediation.base.AdController2;
import ads.video.view.FeedAdView;
import app.ads.view.BaseAdView;
import ads.video.view.AdLayoutHelper.Builder;
import app.config.ConfigReader;
import util.DensityUtils;
import app.imageloader.cache.ImageLoader;
import app.config2.KvStore;
import app.config2.LogHelper;
import app.config2.ResourceUtils;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import com.welvatia.LoadingView;
import com.app.ui.AspectRatioFrameLayout;
import com.yh.wdslm.vivo.R;

import java.util.List;
import java.util.Random;

public class AdPageView extends BaseAdView {

    public View rootView;
    public LinearLayout buttonRow;
    public int clickCount;
    public FrameLayout contentLayout;
    public TextView titleText;
    public TextView subtitleText;
    public TextView bottomText;

    public int topMargin;
    public int orientation;

    public View headerView;
    public AspectRatioFrameLayout cardView;
    public View closeButton;
    public int screenHeight;
    public int screenWidth;
    public int layoutType;
    public int layoutResId;
    public ClickRouter clickRouter;

    public static int getLayoutType(AdPageView view) { return view.layoutType; }

    @Override
    public void addContentView(View contentView) {
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.gravity = Gravity.CENTER;
        float aspectRatio = 16f / 10f;
        cardView.setAspectRatio(aspectRatio);
        LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[0], 179),
                StringDecoder2.decode(new byte[0], 176) + aspectRatio);
        addImageLayers(cardView, this.adData.getBitmap());
        cardView.addView(contentView, contentParams);

        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        cardView.addView(buttonRow, buttonParams);
        addSourceViews(buttonRow);
        if (layoutType == 15) {
            adjustLayoutMargins(cardView);
        }
    }

    @Override
    public void loadImage(ActivityHost activity, String url) {
        super.loadImage(activity, url);
        // 延迟显示内容区域
        int delay = getTimeout(session);
        if (delay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getContentLayout(AdPageView.this) != null) {
                        getContentLayout(AdPageView.this).setVisibility(VISIBLE);
                    }
                }
            }, delay);
        } else if(contentLayout != null){
            contentLayout.setVisibility(VISIBLE);
        }

        if (layoutType == 15) {
            animator = ObjectAnimator.ofFloat(
                    rootView.findViewById(R.id.suw),
                    EncryptedStringDecoder.decryptBase64(new byte[0], 211),
                    new float[]{screenHeight, 0f});
            animator.setDuration(500L);
            animator.start();
        } else {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animX = ObjectAnimator.ofFloat(bottomText,
                    StringDecoder2.decode(new byte[0], 165),
                    new float[]{1f, 0.8f, 1f});
            ObjectAnimator animY = ObjectAnimator.ofFloat(bottomText,
                    StringDecoder2.decode(new byte[0], 217),
                    new float[]{1f, 0.8f, 1f});
            animX.setRepeatCount(ValueAnimator.INFINITE);
            animY.setRepeatCount(ValueAnimator.INFINITE);
            set.setDuration(1000L);
            set.play(animX).with(animY);
            this.animator = set;
            set.start();
        }
    }

    public Builder getOrCreateViewBinder() {
        if (this.settings != null) {
            return this.settings;
        }
        Builder binder = new Builder(this.rootView);
        binder.setWidth(R.id.tvc);
        binder.setBorderColor(R.id.mrp);
        binder.setHeight(R.id.vn5);
        binder.setBorderWidth(R.id.title_text);
        binder.setCornerRadius(R.id.jx4);
        this.settings = binder;
        return binder;
    }

    public AdPageView(@NonNull Context context, @NonNull FeedAdView adView) {
        super(context, adView);
    }

    /**
     * 按屏幕方向布局 CardView。
     * @param cardView CardView
     * @param params   布局参数
     */
    public final void layoutCard(final AspectRatioFrameLayout cardView, FrameLayout.LayoutParams params) {
        WindowManager wm = (WindowManager) this.getContext()
                .getSystemService(StringDecoder2.decode(new byte[0], 13));
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        if (screenWidth > screenHeight) {
            LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[0], 115),
                    StringDecoder2.decode(new byte[0], 8));
            orientation = 0;

            // 横屏：卡片高度占满
            ViewGroup.LayoutParams param = cardView.getLayoutParams();
            param.height = ViewGroup.LayoutParams.MATCH_PARENT;
            cardView.setLayoutParams(param);
        } else {
            LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[0], 225),
                    StringDecoder2.decode(new byte[0], 195));
            orientation = 1;
        }
        cardView.setOrientation(orientation);
        if (orientation == 0) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            LogHelper.logInfo(StringDecoder2.decode(new byte[0], 70),
                    EncryptedStringDecoder.decryptBase64(new byte[0], 5));
            clickCount = 0;

            // 横屏状态需要特殊适配
            if (layoutType == 2 || layoutType == 5) {
                View imageLayout = rootView.findViewById(R.id.en0);
                if (imageLayout != null) {
                    ViewGroup.LayoutParams params1 = imageLayout.getLayoutParams();
                    params1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    imageLayout.setLayoutParams(params1);
                }
            }
            // 通过OnPreDrawListener方式在绘制前调整比例
            cardView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (getClickCount(AdPageView.this) > 1) {
                        cardView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    ViewGroup.LayoutParams param = getHeaderView(AdPageView.this).getLayoutParams();
                    if (param != null) {
                        int padding2 = getHeaderView(AdPageView.this).getPaddingLeft();
                        int padding3 = getHeaderView(AdPageView.this).getPaddingRight();
                        int width = 0;
                        if (getLayoutType(AdPageView.this) >= 9
                                && getLayoutType(AdPageView.this) <= 17) {
                            width = padding2 + cardView.getWidth() + padding3 + DensityUtils.dpToPx(getContext(), 10) * 2;
                        } else {
                            width = padding2 + cardView.getWidth() + padding3;
                        }
                        int navHeight = getRootView(AdPageView.this).getHeight();
                        navHeight = navHeight * 9 / 10;
                        ViewGroup.LayoutParams params1 = cardView.getLayoutParams();
                        LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[0], 108),
                                EncryptedStringDecoder.decryptBase64(new byte[0], 78) + width
                                        + StringDecoder2.decode(new byte[0], 55) + cardView.getHeight()
                                        + StringDecoder2.decode(new byte[0], 3) + cardView.getAspectRatio());
                        LogHelper.logInfo(StringDecoder2.decode(new byte[0], 32),
                                StringDecoder2.decode(new byte[0], 252) + width
                                        + EncryptedStringDecoder.decryptBase64(new byte[0], 206) + navHeight);
                        // 宽度不足根布局高度的 9/10 时按该值重新设置卡片宽度
                        if (width < navHeight) {
                            if (getLayoutType(AdPageView.this) >= 9
                                    && getLayoutType(AdPageView.this) <= 17) {
                                params1.width = navHeight - padding2 - padding3 - DensityUtils.dpToPx(getContext(), 10) * 2;
                            } else {
                                params1.width = navHeight - padding2 - padding3;
                            }
                            LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[0], 117),
                                    EncryptedStringDecoder.decryptBase64(new byte[0], 22) + params1.width);
                            cardView.setAspectRatio((float) params1.width / (float) (cardView.getHeight()));
                            cardView.setLayoutParams(params1);
                            width = navHeight;
                        } else {
                            float aspect = (float) (cardView.getWidth()) / (float) (cardView.getHeight());
                            if (cardView.getAspectRatio() != 0
                                    && (aspect > cardView.getAspectRatio() + 1 || aspect < cardView.getAspectRatio() - 1)) {
                                Log.d(EncryptedStringDecoder.decryptBase64(new byte[0], 31),
                                        StringDecoder2.decode(new byte[0], 224) + cardView.getAspectRatio());
                                params1.width = (int) (cardView.getHeight() * cardView.getAspectRatio());
                                cardView.setAspectRatio(0f);
                                cardView.setLayoutParams(params1);
                                if (getLayoutType(AdPageView.this) >= 9
                                        && getLayoutType(AdPageView.this) <= 17) {
                                    width = params1.width + padding2 + padding3 + DensityUtils.dpToPx(getContext(), 10) * 2;
                                } else {
                                    width = params1.width + padding2 + padding3;
                                }
                            } else if (cardView.getAspectRatio() == 0) {
                                Log.d(StringDecoder2.decode(new byte[0], 64),
                                        EncryptedStringDecoder.decryptBase64(new byte[0], 203) + cardView.getAspectRatio());
                                params1.width = (int) (cardView.getHeight() * 1.6);
                                cardView.setAspectRatio(16f / 10);
                                cardView.setLayoutParams(params1);
                                Log.d(StringDecoder2.decode(new byte[0], 182),
                                        StringDecoder2.decode(new byte[0], 17) + params1.width
                                                + StringDecoder2.decode(new byte[0], 184) + params1.height);
                                if (getLayoutType(AdPageView.this) >= 9
                                        && getLayoutType(AdPageView.this) <= 17) {
                                    width = params1.width + padding2 + padding3 + DensityUtils.dpToPx(getContext(), 10) * 2;
                                } else {
                                    width = params1.width + padding2 + padding3;
                                }
                            } else if (cardView.getAspectRatio() == 0) {
                                LogHelper.logDebug(StringDecoder2.decode(new byte[0], 176),
                                        StringDecoder2.decode(new byte[0], 255) + cardView.getAspectRatio());
                                params1.width = (int) (cardView.getHeight() * 1.6);
                                cardView.setAspectRatio(16f / 10);
                                cardView.setLayoutParams(params1);
                                LogHelper.logDebug(StringDecoder2.decode(new byte[0], 169),
                                        StringDecoder2.decode(new byte[0], 159) + params1.width
                                                + StringDecoder2.decode(new byte[0], 6) + params1.height);
                                if (getLayoutType(AdPageView.this) >= 9
                                        && getLayoutType(AdPageView.this) <= 17) {
                                    width = params1.width + padding2 + padding3 + DensityUtils.dpToPx(getContext(), 10) * 2;
                                } else {
                                    width = params1.width + padding2 + padding3;
                                }
                            } else if (cardView.getAspectRatio() == 0) {
                                LogHelper.logDebug(StringDecoder2.decode(new byte[0], 14),
                                        EncryptedStringDecoder.decryptBase64(new byte[0], 212) + cardView.getAspectRatio());
                                params1.width = (int) (cardView.getHeight() * 1.6);
                                cardView.setAspectRatio(16f / 10);
                                cardView.setLayoutParams(params1);
                                LogHelper.logDebug(StringDecoder2.decode(new byte[0], 162),
                                        EncryptedStringDecoder.decryptBase64(new byte[0], 6) + params1.width
                                                + StringDecoder2.decode(new byte[0], 10) + params1.height);
                                if (getLayoutType(AdPageView.this) >= 9
                                        && getLayoutType(AdPageView.this) <= 17) {
                                    width = params1.width + padding2 + padding3 + DensityUtils.dpToPx(getContext(), 10) * 2;
                                } else {
                                    width = params1.width + padding2 + padding3;
                                }
                            }
                        }
                        param.width = width;
                        param.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        getHeaderView(AdPageView.this).setLayoutParams(param);
                    }
                    clickCount++;
                    return false;
                }
            });
        }
    }

    public static Bitmap setCachedBitmap(AdPageView view, Bitmap bitmap) {
        view.bitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getCachedBitmap(AdPageView view) { return view.bitmap; }

    public static int incrementClickCount(AdPageView view) { return view.clickCount++; }

    public static AdController2 getSharedPresenter(AdPageView view) { return view.session; }

    public static View getHeaderView(AdPageView view) { return view.headerView; }

    public static ClickRouter getClickRouter(AdPageView view) { return view.clickRouter; }

    public static FeedAdView getData(AdPageView view) { return view.adData; }

    public static View getRootView(AdPageView view) { return view.rootView; }

    public static int getClickCount(AdPageView adPageView) { return adPageView.clickCount; }

    public static FrameLayout getContentLayout(AdPageView adPageView) { return adPageView.contentLayout; }

    public static AdController2 getPresenter(AdPageView adPageView) { return adPageView.session; }

    public static AdController2 getBoundPresenter(AdPageView adPageView) { return adPageView.session; }

    public TextView getBottomText() { return this.bottomText; }

    public AspectRatioFrameLayout getCardView() { return this.cardView; }

    public void setClickRouter(ClickRouter clickRouter) { this.clickRouter = clickRouter; }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public String getPlacement() {
        return StringDecoder2.decode(new byte[0], 82);
    }

    @Override
    public boolean isReady() {
        if (!TextUtils.isEmpty(this.session.getString(StringDecoder2.decode(new byte[0], 103)))) {
            topMargin = Integer.parseInt(this.session.getString(StringDecoder2.decode(new byte[0], 224)));
        }

        FrameLayout.LayoutParams containerParams;

        if (this.session.getTemplate().equalsIgnoreCase(EncryptedStringDecoder.decryptBase64(new byte[0], 19)) ||
                this.session.getTemplate().equalsIgnoreCase(EncryptedStringDecoder.decryptBase64(new byte[0], 99))) {
            containerParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            containerParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        containerParams.gravity = Gravity.CENTER;
        // 设置水平居中和距顶部的 margin
        if (this.getChildCount() == 1 && topMargin > 0) {
            FrameLayout.LayoutParams vParams = (FrameLayout.LayoutParams) this.getChildAt(0).getLayoutParams();
            vParams.gravity = Gravity.CENTER_HORIZONTAL;
            vParams.topMargin = topMargin;
        }
        this.setLayoutParams(containerParams);
        return true;
    }

    public final void setupCloseButton() {
        int totalImpressions = KvStore.getInt(EncryptedStringDecoder.decryptBase64(new byte[0], 120), 0);
        int switchOnTotalImpressionSinceSwitchTime = KvStore.getInt(EncryptedStringDecoder.decryptBase64(new byte[0], 45), 0);
        // 关闭按钮不可点击的概率（百分比）
        int closeButtonShowProbability = 0;
        if (totalImpressions <= switchOnTotalImpressionSinceSwitchTime) {
            closeButtonShowProbability = 0;
            KvStore.putInt(StringDecoder2.decode(new byte[0], 184), 0);
        } else {
            closeButtonShowProbability = ConfigReader.readCount()
                    * (totalImpressions + 1) - switchOnTotalImpressionSinceSwitchTime * 100;
        }
        // 累加展现次数
        KvStore.putInt(EncryptedStringDecoder.decryptBase64(new byte[0], 94), totalImpressions + 1);
        int showCloseGenerator = new Random().nextInt(100);
        boolean showCloseButton = showCloseGenerator >= closeButtonShowProbability;
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[0], 30),
                EncryptedStringDecoder.decryptBase64(new byte[0], 180) + (totalImpressions + 1)
                        + StringDecoder2.decode(new byte[0], 219) + switchOnTotalImpressionSinceSwitchTime
                        + StringDecoder2.decode(new byte[0], 249) + closeButtonShowProbability
                        + StringDecoder2.decode(new byte[0], 49)
                        + showCloseGenerator + EncryptedStringDecoder.decryptBase64(new byte[0], 200));
        LogHelper.logDebug(StringDecoder2.decode(new byte[0], 109),
                EncryptedStringDecoder.decryptBase64(new byte[0], 11)
                        + ConfigReader.readCount()
                        + EncryptedStringDecoder.decryptBase64(new byte[0], 59)
                        + showCloseButton + StringDecoder2.decode(new byte[0], 251));
        if (showCloseButton) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getClickRouter(AdPageView.this) != null) {
                        if ((getClickRouter(AdPageView.this).getActionCode(getBoundPresenter(AdPageView.this)) == 1)) {
                            cleanup(0);
                        } else {
                            dismiss();
                        }
                    } else {
                        dismiss();
                    }
                }
            });
        } else {
            // 关闭按钮作为广告区域处理
            views.add(closeButton);
        }
        bindSource(bottomText);
        // 拦截自身的点击
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.c78);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // 如果图片是小正方形就固定宽高
        if (width == height && (width < 150 || height < 150)) {
            params.width = width;
            params.height = height;
        }

        if (layoutType >= 9 && layoutType <= 17) {
            // 样式 15 加边框
            if (layoutType == 15) {
                int paddingVertical = DensityUtils.dpToPx(getContext(), 4);
                int paddingHorizontal = DensityUtils.dpToPx(getContext(), 2);
                imageView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                imageView.setBackgroundResource(R.drawable.qyv);
            }
        } else {
            float aspectRatio = (float) width / (float) height;
            // 排除异常比例
            if (aspectRatio == 0) {
                cardView.setAspectRatio(16f / 10);
            } else {
                cardView.setAspectRatio(aspectRatio);
            }
        }
        LogHelper.logInfo(StringDecoder2.decode(new byte[0], 232),
                EncryptedStringDecoder.decryptBase64(new byte[0], 239) + layoutType
                        + EncryptedStringDecoder.decryptBase64(new byte[0], 57) + cardView.getAspectRatio());

        if (layoutType != 15) {
            Bitmap copyBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
            this.adData.setBitmap(copyBitmap);
            addImageLayers(cardView, copyBitmap);
        }
        cardView.addView(imageView, params);

        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        cardView.addView(buttonRow, buttonParams);
        addSourceViews(buttonRow);
    }

    // 根据模板类型设置关闭按钮大小
    public final void applyButtonSize() {
        int size = 0;
        switch (layoutType) {
            case 19:
                size = DensityUtils.dpToPx(getContext(), 11);
                LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[0], 180),
                        StringDecoder2.decode(new byte[0], 78));
                break;
            case 20:
            case 23:
                size = DensityUtils.dpToPx(getContext(), 15);
                LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[0], 129),
                        StringDecoder2.decode(new byte[0], 11));
                break;
            case 21:
                size = DensityUtils.dpToPx(getContext(), 20);
                LogHelper.logInfo(StringDecoder2.decode(new byte[0], 72),
                        StringDecoder2.decode(new byte[0], 144));
                break;
            case 22:
                size = DensityUtils.dpToPx(getContext(), 10);
                LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[0], 98),
                        StringDecoder2.decode(new byte[0], 71));
                break;
            case 32:
                size = DensityUtils.dpToPx(getContext(), 32);
                LogHelper.logInfo(StringDecoder2.decode(new byte[0], 98),
                        StringDecoder2.decode(new byte[0], 15));
                break;
            default:
                LogHelper.logInfo(StringDecoder2.decode(new byte[0], 89),
                        EncryptedStringDecoder.decryptBase64(new byte[0], 139));
                break;
        }
        if (size > 0) {
            try {
                ViewGroup.LayoutParams params = closeButton.getLayoutParams();
                params.width = size;
                params.height = size;
                closeButton.setLayoutParams(params);
                String locale = this.session.getLocale().toLowerCase();
                if (!TextUtils.isEmpty(locale)
                        && EncryptedStringDecoder.decryptBase64(new byte[0], 52).equals(locale)) {
                    if (contentLayout != null) {
                        LinearLayout.LayoutParams params2 =
                                (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                        params2.gravity = Gravity.RIGHT;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 内容区域先隐藏，稍后再显示
        if (contentLayout != null) {
            contentLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * 根据图片比例向 CardView 添加图片图层
     * @param cardView CardView
     * @param bitmap   图片，可能为 null
     */
    public final void addImageLayers(AspectRatioFrameLayout cardView, Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float aspect = width / (float) height;

            if (orientation == 1) {
                if (layoutType >= 9
                        && layoutType <= 17) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    cardView.addView(createImageView(getContext(), bitmap), params);
                    ImageView shadePageImage = new ImageView(getContext());
                    shadePageImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    shadePageImage.setImageResource(R.drawable.mco);
                    cardView.addView(shadePageImage, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                } else if (aspect < 10F / 6F
                        || width < 150 || height < 150) {
                    LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[0], 205),
                            StringDecoder2.decode(new byte[0], 100) + 10F / 6F);
                    cardView.setAspectRatio(10F / 6F);
                    ImageView imageView = createImageView(getContext(), bitmap);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    cardView.addView(imageView, params);
                    ImageView shadePageImage = new ImageView(getContext());
                    shadePageImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    shadePageImage.setImageResource(R.drawable.mco);
                    cardView.addView(shadePageImage, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                cardView.addView(createImageView(getContext(), bitmap), params);
                ImageView shadePageImage = new ImageView(getContext());
                shadePageImage.setScaleType(ImageView.ScaleType.FIT_XY);
                shadePageImage.setImageResource(R.drawable.mco);
                cardView.addView(shadePageImage, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            // 传进来的 bitmap 可能为 null
            String title = this.resolveTitle();
            if (!TextUtils.isEmpty(title)) {
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                cardView.addView(imageView, params);
                ImageView shadePageImage = new ImageView(getContext());
                shadePageImage.setScaleType(ImageView.ScaleType.FIT_XY);
                shadePageImage.setImageResource(R.drawable.mco);
                cardView.addView(shadePageImage, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // 异步加载图片
                this.loadFeedImage(title, new ImageLoader.LoadCallback() {

                    @Override
                    public void onError(String url, String errorMessage) {
                        if (getSharedPresenter(AdPageView.this) == null) {
                            LogHelper.logWarn(StringDecoder2.decode(new byte[0], 16),
                                    StringDecoder2.decode(new byte[0], 219));
                            return;
                        }

                        LogHelper.logInfo(StringDecoder2.decode(new byte[0], 210),
                                StringDecoder2.decode(new byte[0], 160) + errorMessage);
                        cardView.setBackgroundColor(Color.parseColor(EncryptedStringDecoder.decryptBase64(new byte[0], 179)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (getPresenter(AdPageView.this) == null) {
                            LogHelper.logWarn(StringDecoder2.decode(new byte[0], 235),
                                    StringDecoder2.decode(new byte[0], 86));
                            return;
                        }

                        if (bitmap == null) {
                            LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[0], 75),
                                    EncryptedStringDecoder.decryptBase64(new byte[0], 124));
                            cardView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[0], 43)));
                        } else {
                            LogHelper.logInfo(StringDecoder2.decode(new byte[0], 81),
                                    StringDecoder2.decode(new byte[0], 51));
                            getData(AdPageView.this).setBitmap(bitmap);
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            } else {
                cardView.setBackgroundColor(Color.parseColor(EncryptedStringDecoder.decryptBase64(new byte[0], 8)));
            }
        }
        LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[0], 185),
                StringDecoder2.decode(new byte[0], 239));

    }

    public List<View> getViewList() {
        return this.views;
    }

    /**
     * 修改布局边距
     * @param cardView CardView
     */
    public final void adjustLayoutMargins(AspectRatioFrameLayout cardView) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        params.topMargin += DensityUtils.dpToPx(getContext(), 44);
        cardView.setLayoutParams(params);

        RelativeLayout view1 = rootView.findViewById(R.id.eno);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) view1.getLayoutParams();
        params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params1.weight = 0;
        view1.setLayoutParams(params1);

        RelativeLayout view2 = rootView.findViewById(R.id.je);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) view2.getLayoutParams();
        params2.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view2.setLayoutParams(params2);
    }

    @Override
    public void onClick() {
        super.onClick();
        try {
            int showClickCount = KvStore.getInt(StringDecoder2.decode(new byte[0], 196), 0);
            showClickCount = showClickCount + 1;
            // 保存点击累加
            KvStore.putInt(EncryptedStringDecoder.decryptBase64(new byte[0], 202), showClickCount);
            LogHelper.logDebug(StringDecoder2.decode(new byte[0], 86),
                    EncryptedStringDecoder.decryptBase64(new byte[0], 31)
                            + showClickCount);
            if (layoutType == 19
                    || layoutType == 20
                    || layoutType == 21) {
                int size = DensityUtils.dpToPx(getContext(), 25);
                ViewGroup.LayoutParams params = this.closeButton.getLayoutParams();
                params.width = size;
                params.height = size;
                closeButton.setLayoutParams(params);
                LogHelper.logInfo(StringDecoder2.decode(new byte[0], 176),
                        StringDecoder2.decode(new byte[0], 252));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void setup() {
        resolveLayoutResource();
        Builder binder = new Builder(rootView);
        binder.setWidth(R.id.tvc);
        binder.setBorderColor(R.id.mrp);
        binder.setHeight(R.id.vn5);
        binder.setBorderWidth(R.id.title_text);
        binder.setCornerRadius(R.id.jx4);
        this.settings = binder;
        titleText = rootView.findViewById(R.id.title_text);
        closeButton = rootView.findViewById(R.id.qh3);
        contentLayout = rootView.findViewById(R.id.a6v);
        cardView = rootView.findViewById(R.id.tvc);
        subtitleText = rootView.findViewById(R.id.jx4);

        // 布局中没有底部文字时取 LoadingView 的文字
        bottomText = rootView.findViewById(R.id.vn5);
        if (bottomText == null) {
            LoadingView loadingview = rootView.findViewById(R.id.ds_);
            bottomText = loadingview.getLabel();
            bottomText.setId(R.id.vn5);
            loadingview.setCircleColor(Color.parseColor(StringDecoder2.decode(new byte[0], 156)));
            loadingview.setPulseColor(Color.parseColor(EncryptedStringDecoder.decryptBase64(new byte[0], 75)));
        }
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setId(R.id.mrp);

        View sourceLayout = rootView.findViewById(R.id.cfp);
        headerView = rootView.findViewById(R.id.suw);
        views.add(headerView);
        views.add(cardView);
        if (sourceLayout != null) {
            if (layoutType == 10
                    || layoutType == 12
                    || layoutType == 14) {
                sourceLayout.setVisibility(GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
                params.topMargin = 0;
                headerView.setLayoutParams(params);
            } else {
                views.add(sourceLayout);
            }
        }

        if (layoutType == 15) {
            String iconUrl = this.adData.getImageUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                final ImageView iconView = (ImageView) rootView.findViewById(R.id.d1u);
                iconView.setVisibility(VISIBLE);
                settings.setTextSize(R.id.d1u);
                ImageLoader.sharedInstance().doLoad(getContext(), iconUrl, new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (iconView != null) {
                            setCachedBitmap(AdPageView.this, bitmap);
                            iconView.setImageBitmap(getCachedBitmap(AdPageView.this));
                        }
                    }

                    @Override
                    public void onError(String url, String errorMessage) {
                    }
                });
            }
        }

        // 填充数据
        String subTitle = !TextUtils.isEmpty(this.adData.getDescription())
                ? this.adData.getDescription() : "";
        String title = !TextUtils.isEmpty(this.adData.getTitle())
                ? this.adData.getTitle() : EncryptedStringDecoder.decryptBase64(new byte[0], 176);
        String description = !TextUtils.isEmpty(this.adData.getDescription())
                ? this.adData.getDescription() : EncryptedStringDecoder.decryptBase64(new byte[0], 63);
        if (titleText != null) {
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
            settings.setBorderWidth(R.id.title_text);
        }

        if (!TextUtils.isEmpty(subTitle) || !TextUtils.isEmpty(title)) {
            // 样式 3、6 展示 title+subTitle
            if (layoutType == 3 || layoutType == 6) {
                subTitle = title + EncryptedStringDecoder.decryptBase64(new byte[0], 228) + subTitle;
            } else {
                if (TextUtils.isEmpty(subTitle)) {
                    subTitle = title;
                }
            }
            if (subtitleText != null) {
                subtitleText.setVisibility(VISIBLE);
                subtitleText.setText(subTitle);
                settings.setCornerRadius(R.id.jx4);
            }
        }

        if (bottomText != null) {
            views.add(bottomText);
            bottomText.setText(description);
            settings.setCornerRadius(bottomText.getId());
        }

        setupCloseButton();
        applyButtonSize();

        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutCard(cardView, cardParams);

        if (layoutType == 15) {
            cardParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            cardParams.topMargin = ResourceUtils.getDimenFromResource(getContext());
        } else {
            cardParams.gravity = Gravity.CENTER;
            if (orientation == 1) {
                // 特定语言下设置左右边距
                String locale = "";
                try {
                    locale = this.session.getLocale().toLowerCase();
                    if (TextUtils.equals(locale, StringDecoder2.decode(new byte[0], 22))
                            || TextUtils.equals(locale, EncryptedStringDecoder.decryptBase64(new byte[0], 23))
                            || TextUtils.equals(locale, EncryptedStringDecoder.decryptBase64(new byte[0], 53))
                            || TextUtils.equals(locale, StringDecoder2.decode(new byte[0], 178))) {
                        int borderWidth = DensityUtils.dpToPx(getContext(), 10);
                        cardParams.leftMargin = cardParams.rightMargin = borderWidth;
                    }
                } catch (Exception e) {
                }
            }
        }
        addView(rootView, cardParams);

        // 延迟显示内容区域
        int delay = getTimeout(session);
        if (delay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getContentLayout(AdPageView.this) != null)
                        getContentLayout(AdPageView.this).setVisibility(VISIBLE);
                }
            }, delay);
        } else if(contentLayout != null){
            contentLayout.setVisibility(VISIBLE);
        }
        if (layoutType == 15) {
            animator = ObjectAnimator.ofFloat(
                    rootView.findViewById(R.id.suw),
                    StringDecoder2.decode(new byte[0], 193),
                    new float[]{screenHeight, 0f});
            animator.setDuration(500L);
            animator.start();
        } else {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animX = ObjectAnimator.ofFloat(bottomText,
                    EncryptedStringDecoder.decryptBase64(new byte[0], 85),
                    new float[]{1f, 0.8f, 1f});
            ObjectAnimator animY = ObjectAnimator.ofFloat(bottomText,
                    EncryptedStringDecoder.decryptBase64(new byte[0], 67),
                    new float[]{1f, 0.8f, 1f});
            animX.setRepeatCount(ValueAnimator.INFINITE);
            animY.setRepeatCount(ValueAnimator.INFINITE);
            set.setDuration(1000L);
            set.play(animX).with(animY);
            this.animator = set;
            set.start();
        }
    }

    public final void resolveLayoutResource() {
        int templateId = this.session.getIntValue(AdController2.KEY_TEMPLATE);
        layoutType = templateId;
        switch (templateId) {
            case 1:
                layoutResId = R.layout.ro4;
                break;
            case 2:
                layoutResId = R.layout.xsc;
                break;
            case 3:
                layoutResId = R.layout.no0;
                break;
            case 4:
                layoutResId = R.layout.yj7;
                break;
            case 5:
                layoutResId = R.layout.r5o;
                break;
            case 6:
                layoutResId = R.layout.u6e;
                break;
            case 7:
                layoutResId = R.layout.s1h;
                break;
            case 8:
                layoutResId = R.layout.pmy;
                break;
            case 9:
            case 10:
                layoutResId = R.layout.mt_;
                break;
            case 11:
            case 12:
                layoutResId = R.layout.rtk;
                break;
            case 13:
            case 14:
                layoutResId = R.layout.rd3;
                break;
            case 15:
                layoutResId = R.layout.ley;
                break;
            case 32:
                layoutResId = R.layout.no0;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                layoutResId = R.layout.no0;
                break;
            case 24:
            case 25:
            case 26:
                layoutResId = R.layout.rtk;
                break;
            default:
                this.session.logWarning(StringDecoder2.decode(new byte[0], 6),
                        StringDecoder2.decode(new byte[0], 239));
                layoutType = 3;
                layoutResId = R.layout.no0;
                break;
        }
        rootView = LayoutInflater.from(this.getContext()).inflate(layoutResId, null);
        if (!this.session.getTemplate().equalsIgnoreCase(EncryptedStringDecoder.decryptBase64(new byte[0], 227))
                || !this.session.getTemplate().equalsIgnoreCase(StringDecoder2.decode(new byte[0], 38))) {
            this.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[0], 38)));
        }
    }

    @Override
    public void cleanup(int reason) {
        super.cleanup(reason);
    }

    public interface ClickRouter {
        int getActionCode(AdController2 presenter);
    }
}
