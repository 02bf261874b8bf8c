/*
 * Lays out an ad card from a JSON config. The card has a background view, a title TextView and a
 * content frame, stacked inside a wrapper frame. setup() creates every field the other methods
 * use, so it has to run before them. isReady() reads a root rectangle for the content and an array
 * whose first entry describes the background and whose second entry describes the title. It
 * computes the bounding box of all three rectangles, sizes this view to that box and offsets each
 * child inside it. The content frame then receives the horizontal row, the ad views from
 * addContentView and the bitmaps from setBitmap.
 */
package ad.nativead.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yh.wdslm.vivo.R;

import app.config2.LogHelper;
import ads.mediation.base.AdController;
import ads.video.view.AdLayoutHelper;
import ads.video.view.FeedAdView;
import app.ads.view.BaseAdView;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdTemplateView extends BaseAdView {

    public View backgroundView;
    public TextView titleText;
    /**
     * Parent of the three positioned children; this class uses it only in setup.
     */
    public FrameLayout wrapperFrame;
    /**
     * Content frame; it holds the views from addContentView and setBitmap and the horizontal row
     * attached in isReady.
     */
    public FrameLayout mainFrame;
    public LinearLayout contentLayout;

    public NativeAdTemplateView(@NonNull Context context, FeedAdView feedAd) {
        super(context, feedAd);
        // Logs a warning whose message ends with the feed ad passed in.
        LogHelper.logWarn(StringDecoder2.decode(new byte[]{}, 90), EncryptedStringDecoder.decryptBase64(new byte[]{}, 191) + feedAd);
    }

    @Override
    public void addContentView(View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The added view fills the content frame and is centered in it.
        layoutParams.gravity = Gravity.CENTER;
        mainFrame.addView(view, layoutParams);
    }

    @Override
    public String getPlacement() {
        // Returns a fixed placement key, decoded on each call.
        return StringDecoder2.decode(new byte[]{}, 86);
    }

    @Override
    public boolean isReady() {
        //按配置摆放背景、标题和内容视图
        try {
            // The layout config arrives as a JSON string; if it does not parse, the JSONException
            // skips all positioning, but the row below is still attached.
            String adContent = AdController.showAd(StringDecoder2.decode(new byte[]{}, 61));
            JSONObject object = new JSONObject(adContent);
            LogHelper.logWarn(EncryptedStringDecoder.decryptBase64(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 1) + adContent);
            JSONObject jRoot = object.optJSONObject(EncryptedStringDecoder.decryptBase64(new byte[]{}, 40));
            JSONArray jViews = object.optJSONArray(StringDecoder2.decode(new byte[]{}, 13));
            // Positioning runs only when the array has at least one entry and the root object
            // exists; otherwise the children keep the params set in setup.
            if (jViews != null && jViews.length() > 0 && jRoot != null) {
                JSONObject jBg = jViews.optJSONObject(0);
                JSONObject jTitle = null;
                if (jViews.length() > 1) {
                    jTitle = jViews.optJSONObject(1);
                    if (jTitle != null) {
                        String title = jTitle.optString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 228));
                        // The title color is applied only when the value is non-empty and contains
                        // a decoded marker substring; an unparseable value makes Color.parseColor
                        // throw IllegalArgumentException, which the catch below does not handle.
                        if (!TextUtils.isEmpty(title) && title.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 237))) {
                            titleText.setBackgroundColor(Color.parseColor(title));
                        }
                    }
                }

                String bg = jBg.optString(StringDecoder2.decode(new byte[]{}, 58));
                if (!TextUtils.isEmpty(bg) && bg.contains(StringDecoder2.decode(new byte[]{}, 29))) {
                    backgroundView.setBackgroundColor(Color.parseColor(bg));
                }

                // optInt yields 0 for a missing key, so absent fields give a zero-size rectangle
                // at the origin. The margins are right and bottom edges, e.g. x=10, width=300
                // gives a right edge of 310.
                int bgX = jBg.optInt(StringDecoder2.decode(new byte[]{}, 94));
                int bgY = jBg.optInt(StringDecoder2.decode(new byte[]{}, 213));
                int bgWidth = jBg.optInt(StringDecoder2.decode(new byte[]{}, 193));
                int bgHeight = jBg.optInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 49));
                int bgMarginX = bgWidth + bgX;
                int bgMarginY = bgHeight + bgY;

                // With no title entry the title reuses the background rectangle, so it cannot
                // widen the bounding box.
                int titleX = bgX, titleY = bgY, titleHeight = bgHeight,
                        titleWidth = bgWidth, titleMarginX = bgMarginX, titleMarginY = bgMarginY;
                if (jTitle != null) {
                    titleX = jTitle.optInt(StringDecoder2.decode(new byte[]{}, 205));
                    titleY = jTitle.optInt(StringDecoder2.decode(new byte[]{}, 37));
                    titleWidth = jTitle.optInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 242));
                    titleHeight = jTitle.optInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 229));
                    titleMarginX = titleX + titleWidth;
                    titleMarginY = titleY + titleHeight;
                }

                int contentX = jRoot.optInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 130));
                int contentY = jRoot.optInt(StringDecoder2.decode(new byte[]{}, 180));
                int contentWidth = jRoot.optInt(StringDecoder2.decode(new byte[]{}, 162));
                int contentHeight = jRoot.optInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 113));
                int contentMarginX = contentX + contentWidth;
                int contentMarginY = contentY + contentHeight;

                // Bounding box worked example: background (0,0,300x200), title (0,-40,300x40),
                // content (20,20,260x160) give minX=0, minY=-40, right edge 300 and bottom edge
                // 200, so the box is 300x240.
                int minX = Math.min(Math.min(bgX, titleX), contentX);
                int minY = Math.min(Math.min(bgY, titleY), contentY);
                int maxWidth = Math.max(Math.max(bgMarginX, titleMarginX), contentMarginX) - minX;
                int maxHeight = Math.max(Math.max(bgMarginY, titleMarginY), contentMarginY) - minY;

                FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(maxWidth, maxHeight);
                // The card is placed at the box corner; in the example its topMargin is -40.
                rootLayoutParams.topMargin = minY;
                rootLayoutParams.leftMargin = minX;
                setLayoutParams(rootLayoutParams);

                // Each child is offset from the box corner. In the example the background top is
                // 40, the title top is 0, and the content sits at left 20, top 60.
                FrameLayout.LayoutParams bgLayoutParams = new FrameLayout.LayoutParams(bgWidth, bgHeight);
                bgLayoutParams.topMargin = bgY - minY;
                bgLayoutParams.leftMargin = bgX - minX;
                backgroundView.setLayoutParams(bgLayoutParams);

                FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(titleWidth, titleHeight);
                titleLayoutParams.topMargin = titleY - minY;
                titleLayoutParams.leftMargin = titleX - minX;
                titleText.setLayoutParams(titleLayoutParams);

                FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);
                contentLayoutParams.topMargin = contentY - minY;
                contentLayoutParams.leftMargin = contentX - minX;
                mainFrame.setLayoutParams(contentLayoutParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not the config applied. Adding contentLayout a second time throws
        // IllegalStateException because it already has a parent, so isReady expects one call per
        // instance.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mainFrame.addView(contentLayout, layoutParams);
        // Hands the row to the inherited addSourceViews, then registers the three children in the
        // inherited views list.
        addSourceViews(contentLayout);
        views.add(backgroundView);
        views.add(mainFrame);
        views.add(titleText);
        // Returns true even when the config was missing or failed to parse.
        return true;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Each call adds another FIT_CENTER image that fills the content frame, stacked above the
        // views added earlier.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.c78);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams parentLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        parentLayoutParams.gravity = Gravity.CENTER;
        mainFrame.addView(imageView, parentLayoutParams);
    }

    @Override
    public void setup() {
        //初始化主界面
        mainFrame = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        titleText = new TextView(getContext());
        wrapperFrame = new FrameLayout(getContext());
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        // FrameLayout draws later children on top, so the title covers the content frame, which in
        // turn covers the background.
        wrapperFrame.addView(backgroundView);
        wrapperFrame.addView(mainFrame);
        wrapperFrame.addView(titleText);
        addView(wrapperFrame, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The ids let the layout builder below refer to these children, because its setters take
        // resource ids.
        mainFrame.setId(R.id.tvc);
        backgroundView.setId(R.id.suw);
        titleText.setId(R.id.vn5);
        // Backgrounds start transparent (0) until isReady applies the config colors.
        backgroundView.setBackgroundColor(0);
        titleText.setBackgroundColor(0);
        contentLayout.setId(R.id.mrp);
        //设置高宽
        AdLayoutHelper.Builder builder = new AdLayoutHelper.Builder(wrapperFrame);
        builder.setHeight(R.id.vn5);
        builder.setWidth(R.id.tvc);
        builder.setBorderColor(R.id.mrp);
        // The builder is stored in the inherited settings field.
        settings = builder;
    }
}
