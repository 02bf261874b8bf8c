/*
 * A text node backed by a NativeTextDelegate that collects styling attributes, applies them when
 * parsing finishes, and can later be rebound to an ad. Typed values arrive through the
 * setAttribute overloads and setRPAttribute, which convert sizes to pixels. String values that
 * Utils.isEL recognizes are handed to the view cache, and literal values are stored in fields.
 * onParseValueFinished pushes the stored fields to the native view and sets the text. bindAdItem
 * then picks one of four texts from the ad's action type, sets a color or image background, and
 * shows the chosen text.
 */
package com.vivo.mobilead.unified.base.interaction;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;

import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdUrlUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.io.File;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class VafTextView extends NativeViewBase {

    private NativeTextDelegate nativeText;
    /**
     * This is applied through setLines only when it is greater than zero. It is separate from the
     * key that calls setMaxLines directly.
     */
    private int maxLines;
    /**
     * This holds pixels after dp or rp conversion, and it is scaled by mScaleFactor when applied.
     */
    private int strokeWidth;
    /**
     * This is a bit set read in onParseValueFinished: 1 is bold, 2 is italic, 4 is underline and 8
     * is strike-through.
     */
    private int textStyleFlags;
    private String text;
    private int textColor = Color.BLACK;
    /**
     * When true, setRealText parses the text with Html.fromHtml before showing it.
     */
    private boolean isHtml = false;
    private float lineSpacingMultiplier = 1;// 行间距乘数
    private float lineSpacingExtra = 0;// 附加行间距

    // 行高
    private float lineHeight = Float.NaN;

    /**
     * Integer.MAX_VALUE means unset. Both this limit and maxHeight are applied only when maxEms is
     * -1.
     */
    private int maxWidth = Integer.MAX_VALUE;

    private int maxHeight = Integer.MAX_VALUE;

    /**
     * -1 means unset. Any other value takes over from the max width and height limits.
     */
    private int maxEms = -1;

    /**
     * This is created lazily on first use and then reused, so each setRealText call overwrites its
     * content.
     */
    public NativeText.VVLineHeightSpannableStringBuilder lineHeightText;

    // 省略方式，对应 TextUtils.TruncateAt 的序号
    private int ellipsizeMode = -1;

    /**
     * This is an index looked up in ImageBase.IMAGE_SCALE_TYPE when parsing finishes.
     */
    public int scaleType = 1;//需要设置一个默认值，用来处理不配置scaleType的情况

    // 可变属性
    private int adAttrId;
    /**
     * The background image URL and the four text variants are filled only from literal string
     * attributes, while expression values go to the view cache instead.
     */
    private int bgImageAttrId;
    private String firstText;
    private String secondText;
    private String  thirdText;
    private String fourthText;
    private String bgImageUrl;

    private int bgColorAttrId;
    private int bgColorAttrIdAlt;
    /**
     * This is set only by the integer attribute for bgColorAttrId. A value of 0 makes bindAdItem
     * fall back to a color from ResourceUtils.
     */
    private int bgColor;

    /**
     * These ids are compared with incoming keys in setAttribute. bindAdItem selects among the four
     * stored texts using action types 1 to 4.
     */
    private int firstTextAttrId;
    private int secondTextAttrId;
    private int thirdTextAttrId;
    private int fourthTextAttrId;

    public VafTextView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        // The delegate becomes the native view, and every later style, text and background call
        // targets it.
        nativeText = new NativeTextDelegate(context.forViewConstruction());
        this.__mNative = nativeText;
        StringLoader stringLoader = context.getStringLoader();
        // The attribute ids are resolved once in the constructor because setAttribute compares
        // keys against these fields.
        bgImageAttrId = stringLoader.getStringId( EncryptedStringDecoder.decryptBase64( new byte[]{}, 0x60 ), false);
        adAttrId = stringLoader.getStringId(EncryptedStringDecoder.decryptBase64( new byte[]{}, 0x84), false);
        bgColorAttrId = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 5), false);
        bgColorAttrIdAlt = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 0x6f), false);
        firstTextAttrId = stringLoader.getStringId(EncryptedStringDecoder.decryptBase64( new byte[]{}, 0x5b), false);
        secondTextAttrId = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 0xd5), false);
        thirdTextAttrId = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 0x66), false);
        fourthTextAttrId = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 0x9a), false);
    }

    /**
     * This static accessor returns the delegate. The image-load callback in bindAdItem uses it to
     * reach the native view.
     */
    public static NativeTextDelegate getNativeView(VafTextView vafTextView) {
        return vafTextView.nativeText;
    }

    @Override
    public void onParseValueFinished(float v) {
        super.onParseValueFinished(v);

        // RTL mirroring has to run before mGravity is translated into Android gravity bits below.
        if (isRtl()) {
            mGravity = RtlHelper.resolveRtlGravity(mGravity);
        }
        // 更新nativeView 的属性
        nativeText.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleType));

        // For example, with maxEms 10 any max width or max height is ignored.
        if (maxEms != -1) {
            // 設置最大行寬 寬度
            nativeText.setMaxEms(maxEms);
        } else {
            if (maxWidth != Integer.MAX_VALUE) {
                // The limits are scaled here. For example, maxWidth 200 with mScaleFactor 1.5
                // gives a 300 px limit.
                nativeText.setMaxWidth((int) (maxWidth * mScaleFactor));
            }
            if (maxHeight != Integer.MAX_VALUE) {
                nativeText.setMaxHeight((int) (maxHeight * mScaleFactor));
            }
        }
        nativeText.applySize(0, strokeWidth * mScaleFactor);

        // 設置背景圓角屬性
        nativeText.setBorderTopLeftRadius((int) (mBorderTopLeftRadius * mScaleFactor));
        nativeText.setBorderTopRightRadius((int) (mBorderTopRightRadius * mScaleFactor));
        nativeText.setBorderBottomLeftRadius((int) (mBorderBottomLeftRadius * mScaleFactor));
        nativeText.setBorderBottomRightRadius((int) (mBorderBottomRightRadius * mScaleFactor));

        nativeText.setTextColor(textColor);

        // Anti-aliasing is always on. For example, textStyleFlags 5 gives ANTI_ALIAS, FAKE_BOLD
        // and UNDERLINE.
        int flag = Paint.ANTI_ALIAS_FLAG;
        if ((textStyleFlags & 1) != 0) {//粗体
            flag = flag | Paint.FAKE_BOLD_TEXT_FLAG;
        }
        if ((textStyleFlags & 8) != 0) {//删除线
            flag = flag | Paint.STRIKE_THRU_TEXT_FLAG;
        }
        if ((textStyleFlags & 4) != 0) {//下划线
            flag = flag | Paint.UNDERLINE_TEXT_FLAG;
        }
        nativeText.setPaintFlags(flag);

        // Italic is not a paint flag, so it is applied as a font style instead.
        if ((textStyleFlags & 2) != 0) {
            nativeText.applyFontStyle(null, Typeface.ITALIC);
        }

        // A value of zero or below leaves the native line count as it was.
        if (maxLines > 0) {
            nativeText.setLines(maxLines);
        }

        //添加省略号
        if (ellipsizeMode >= 0) {
            // ellipsizeMode is used as an ordinal into TruncateAt.values(), so it must be below
            // that enum's length. The value -1 means no ellipsis.
            nativeText.setEllipsize(TextUtils.TruncateAt.values()[ellipsizeMode]);
        }

        // 将虚拟视图的 gravity 位转换为 Android 的 Gravity
        int gravity = mGravity;
        int spanGravity = 0;
        // Within each axis the bits are tested in order, so only the first match counts. For
        // example, 0x03 gives LEFT only, 0x24 gives CENTER_HORIZONTAL | CENTER_VERTICAL, and a
        // value with no bits set gives 0.
        if ((gravity & 1) != 0) {
            spanGravity = Gravity.LEFT;
        } else if ((gravity & 2) != 0) {
            spanGravity = Gravity.RIGHT;
        } else if ((gravity & 4) != 0) {
            spanGravity = Gravity.CENTER_HORIZONTAL;
        }

        if ((gravity & 8) != 0) {
            spanGravity = spanGravity | Gravity.TOP;
        } else if ((gravity & 0x10) != 0) {
            spanGravity = spanGravity | Gravity.BOTTOM;
        } else if ((gravity & 0x20) != 0) {
            spanGravity = spanGravity | Gravity.CENTER_VERTICAL;
        }

        nativeText.setGravity(spanGravity);

        // 设置行间距
        nativeText.applyLineSpacing(lineSpacingExtra, lineSpacingMultiplier);

        if (!TextUtils.isEmpty(text)) {
            // 有文案设置文案
            setRealText(text);
        } else {
            // 未解析到文案，设置空文案
            setRealText("");
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // Each matched branch falls through to ret = true. An unmatched key returns the parent's
        // false.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (3556653 == key) {
                // An expression value goes to the view cache with type code 2 and leaves text
                // unchanged. A literal value is stored and shown when parsing finishes.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, 3556653, value, 2);
                } else {
                    this.text = value;
                }
            } else if (-675792745 == key) {
                // 接受该属性，不做处理
            } else if (-1003668786 == key) {
                // These keys' string values are always handed to the view cache with the shown
                // type code and are never parsed here. Their typed forms are handled by the other
                // overloads.
                mViewCache.put(this, -1003668786, value, 1);
            } else if (-1063571914 == key) {
                mViewCache.put(this, -1063571914, value, 3);
            } else if (-1048634236 == key) {
                mViewCache.put(this, -1048634236, value, 8);
            } else if (-515807685 == key) {
                mViewCache.put(this, -515807685, value, 1);
            } else if (bgImageAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                }else {
                    bgImageUrl = value;
                }
            } else if (adAttrId == key) {
                // Only an expression value is kept. A literal value is still reported as handled
                // but is dropped.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                }
            } else if (bgColorAttrId == key) {
                // Both background color keys always go to the cache as type 3. Only the integer
                // overload stores bgColor.
                mViewCache.put(this, key, value, 3);
            } else if (bgColorAttrIdAlt == key) {
                mViewCache.put(this, key, value, 3);
            } else if (firstTextAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                }else {
                    firstText = value;
                }
            } else if (secondTextAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                }else {
                    secondText = value;
                }
            } else if (thirdTextAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                }else {
                    thirdText = value;
                }
            } else if (fourthTextAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                }else {
                    fourthText = value;
                }
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        // The rp values are converted by rp2px. None of them are scaled here, because mScaleFactor
        // is applied when the values are used.
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            switch (key) {
                case -1003668786:
                    strokeWidth = rp2px(value);
                    ret = true;
                    break;
                case -906066005:
                    maxHeight = rp2px(value);
                    ret = true;
                    break;
                case 400381634:
                    maxWidth = rp2px(value);
                    ret = true;
                    break;
                case -515807685:
                    lineHeight = rp2px(value);
                    ret = true;
                    break;
            }
        }
        return ret;
    }

    public void setRealText(String s) {
        CharSequence text = s;
        // HTML parsing happens first, so the line-height span wraps the parsed styled text.
        if (isHtml) {
            text = Html.fromHtml(s);
        }

        // NaN means no line height was set. For example, lineHeight 20 with mScaleFactor 1.5 gives
        // a 30 px line height through the reusable builder.
        if (!Float.isNaN(lineHeight)) {
            if (lineHeightText == null) {
                lineHeightText = new NativeText.VVLineHeightSpannableStringBuilder();
            }
            lineHeightText.setContent(text, lineHeight * mScaleFactor);
            nativeText.setText(lineHeightText);
        } else {
            nativeText.setText(text);
        }
    }


    public void bindAdItem(AdModel adModel) {
        // If the ad, the VafContext or the Android context is missing, the method returns without
        // touching the text or the background.
        if (null == adModel) {
            return;
        }
        VafContext context = mContext;
        if (null == context) {
            return;
        }

        Context androidContext = context.forViewConstruction();
        if (null == androidContext) {
            return;
        }

        int adType = AdUrlUtils.getActionType(androidContext, adModel);
        String text = "";
        // The action type decides the text: 1 to 4 pick the matching stored text, and any other
        // value leaves an empty text.
        if (adType == 1) {
            text = firstText;
        } else if (adType == 2) {
            text = secondText;
        } else if (adType == 3) {
            // 素材提供文案时优先使用素材中的文案
            AdMaterial adMaterial = adModel.getMaterial();
            // The material's display text is used only when AdUrlUtils allows it and the text is
            // non-empty. Otherwise thirdText is the fallback.
            if (AdUrlUtils.useMaterialText(adMaterial)) {
                if (null != adMaterial) {
                    String imgText = adMaterial.getDisplayText();
                    if (!TextUtils.isEmpty(imgText)) {
                        text = imgText;
                    }
                }
            }

            if (com.vivo.advv.TextUtils.isEmpty(text)) {
                text = thirdText;
            }
        } else if (adType == 4) {
            text = fourthText;
        }

        // Storing the choice in the field means a later onParseValueFinished shows the same text.
        this.text = text;

        String bgImageUrl = this.bgImageUrl;
        int bgColor = this.bgColor;
        // Zero counts as unset, so an explicit transparent color also gets the resource color.
        if (bgColor == 0) {
            bgColor = ResourceUtils.getColor(StringDecoder2.decode(new byte[]{}, 0x0b));
        }
        // With no image URL, the color is applied synchronously. With a URL, the background is set
        // only when the asynchronous load reports back.
        if (com.vivo.advv.TextUtils.isEmpty(bgImageUrl)) {
            nativeText.setTvBg(bgColor);
        } else {
            // The callback captures a final copy of the color so onError can fall back to the same
            // color.
            final int IconColor = bgColor;
            ImageLoader.getInstance().loadImage(bgImageUrl, new ImageLoadCallback() {

                @Override
                public void onBitmap(String s, Bitmap bitmap) {
                    // The color background is cleared to 0 before the image is applied, so the two
                    // do not overlap.
                    getNativeView(VafTextView.this).setTvBg(0);
                    getNativeView(VafTextView.this).setPicBg(bitmap);
                }

                @Override
                public void onBytes(String url, byte[] bs, File f) {
                    getNativeView(VafTextView.this).setTvBg(0);
                    getNativeView(VafTextView.this).setImageBg(bs, f);

                }

                @Override
                public void onError(VivoAdError error) {
                    getNativeView(VafTextView.this).setTvBg(IconColor);
                }
            });
        }
        // A text attribute that was never set leaves text null, and null is shown as an empty
        // string.
        setRealText(text == null ? "" : text);
    }

    @Override
    public boolean setAttribute(int key, int value) {
        // Each recognized key falls through to ret = true. Sizes given in dp are converted with
        // Utils.dp2px.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (-1003668786 == key) {
                strokeWidth = Utils.dp2px(value);
            } else if (-1063571914 == key) {
                this.textColor = value;
            } else if (-1048634236 == key) {
                this.textStyleFlags = value;
            } else if (102977279 == key) {
                this.maxLines = value;
            } else if (1554823821 == key) {
                this.ellipsizeMode = value;
            } else if (506010071 == key) {
                isHtml = value > 0;
            } else if (-667362093 == key) {
                lineSpacingMultiplier = value;
            } else if (-1118334530 == key) {
                lineSpacingExtra = value;
            } else if (390232059 == key) {
                // This goes to the native view immediately instead of waiting for
                // onParseValueFinished.
                nativeText.setMaxLines(value);
            } else if (-515807685 == key) {
                lineHeight = Utils.dp2px(value);
            } else if (400381634 == key) {
                maxWidth = Utils.dp2px(value);
            } else if (-906066005 == key) {
                maxHeight = Utils.dp2px(value);
            } else if (-1081163577 == key) {
                maxEms = value;
            } else if (-1877911644 == key) {
                scaleType = value;
            } else if (bgColorAttrId == key) {
                bgColor = value;
            } else if (bgColorAttrIdAlt != key) {
                return ret;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (-1118334530 == key) {
                lineSpacingExtra = value;
                ret = true;
            } else if (-667362093 == key) {
                lineSpacingMultiplier = value;
                ret = true;
            } else if (-1003668786 == key) {
                // The stroke width is rounded to whole dp before conversion. For example, 1.6
                // becomes 2 dp.
                strokeWidth = Utils.dp2px(Math.round(value));
                ret = true;
            } else if (506010071 == key) {
                // Any positive value turns HTML parsing on.
                isHtml = value > 0 ? true : false;
                ret = true;
            } else if (-515807685 == key) {
                lineHeight = Utils.dp2px(value);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        // Only stroke width and line height accept fractional rp values. Other keys are left to
        // the parent's result.
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            if (-1003668786 == key) {
                strokeWidth = rp2px(value);
                ret = true;
            } else if (-515807685 == key) {
                lineHeight = rp2px(value);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Builds a fresh VafTextView for each build call.
     */
    public static class Builder implements IBuilder {
        public Builder() {
        }

        @Override
        public ViewBase build(VafContext c, ViewCache cache) {
            return new VafTextView(c, cache);
        }
    }
}
