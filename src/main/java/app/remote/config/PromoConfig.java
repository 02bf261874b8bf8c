/*
 * Holds display and behaviour settings read once from an XML document, and builds the splash-style
 * view that uses them. loadConfig picks an XML source (text from AssetExtractor, a default asset
 * or a named asset), passes encoded text through ByteCodec.transform twice, and copies the root
 * element's child elements into the config map. It then turns each entry into a typed field
 * through the parseXxxOr helpers, with a fallback for each. buildView, applyFullscreen and
 * resolveButtonLabel read those fields back through the getInstance singleton. Fields keep their
 * initializer values until loadConfig has run, so it should run before the view is built.
 */
package app.remote.config;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.config.ConfigManager;
import com.device.DeviceInfo;
import com.yh.wdslm.vivo.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import app.clip.util.TextCopier;
import app.model.client.ApiClient;
import app.sdk.core.SdkManager;
import app.config.remote.RemoteConfig;
import app.widget.AutoSizeTextView;
import app.widget.ViewHelper;
import app.config2.AndroidUtils;
import app.config2.AssetExtractor;
import app.config2.ByteCodec;
import app.config2.LogHelper;
import util.DensityUtils;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PromoConfig {

    /**
     * Raw text of each direct child element of the XML root, keyed by element name. put replaces,
     * so if two elements share a name the later one wins. getConfigString checks the SDK level
     * before reading it.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public ArrayMap<String, String> config = new ArrayMap<>();

    /**
     * Shared object created lazily by getInstance. Most of buildView, applyFullscreen and
     * resolveButtonLabel read settings through it rather than through this, so they see the
     * singleton's fields even when called on another instance.
     */
    public static PromoConfig instance;

    /**
     * Check-then-create with no locking: the first call allocates the object and every later call
     * returns the same one.
     */
    public static PromoConfig getInstance() {
        if (instance == null) {
            instance = new PromoConfig();
        }
        return instance;
    }

    /**
     * loadConfig sets this before it reads anything, so a load that fails part way is never
     * retried. Later calls return at once even when the XML could not be opened or parsed.
     */
    public boolean configLoaded = false;

    /**
     * Each boolean below keeps its initializer value when its key is absent, because loadConfig
     * passes the current field as the parseBooleanOr fallback.
     */
    public boolean cacheEnabled = false;

    public boolean showTitle = true;

    public boolean showBanner = true;
    public boolean showLogo = true;

    public boolean compactLayout = false;

    public boolean showAd = false;


    /**
     * Stays 0 (fully transparent) until loadConfig runs. loadConfig falls back to -16777216, which
     * is 0xFF000000, opaque black. buildView paints every text row with this value.
     */
    public int textColor;
    public boolean showSubtitle = true;
    /**
     * loadConfig first sets this true when the device channel id matches a fixed value, ignoring
     * case. The config entry read later can override it, and that read uses the channel result as
     * its fallback.
     */
    public boolean channelMatched = false;
    public boolean clickable = true;

    /**
     * Fallback for the animation entry in loadConfig, read through getInstance, so an absent key
     * keeps 1000.
     */
    public int animationDuration = 1000;
    public boolean skipIntro = false;
    /**
     * In buildView, this together with a non-empty notice string decides whether the title, info
     * and secondary rows are visible.
     */
    public boolean showIcon = true;

    /**
     * headline and tagline form the channel row in buildView, and subtitle and brand form the
     * company row. A row is added only when at least one of its two parts is non-empty.
     */
    public String tagline;
    public String subtitle;


    public String headline;
    public String target;
    public boolean showSplash = false;
    public String imageAsset;
    public String brand;
    public String heading;
    public String[] items;
    /**
     * loadConfig stores -1 for both margins when their keys are absent. buildView treats a
     * bottomMargin of -1 as "use 30 dp" and passes any other value to setMargins as raw pixels.
     */
    public int topMargin;
    public int bottomMargin;
    public int startDelay;
    public int displayDuration;
    /**
     * loadConfig sets this to 0 when the configured value equals a fixed string, ignoring case,
     * and to 1 otherwise. getCornerRadius returns the same number.
     */
    public int iconMode;
    /**
     * Non-null empty defaults. loadConfig also replaces these with "" rather than null when their
     * keys are absent.
     */
    public String brandName = "";
    public String versionText = "";
    public boolean fullscreen = false;
    public boolean showSlogan = false;
    public boolean showDivider = false;
    public String footerText = "";

    public String getFooterText() {
        return footerText;
    }

    public boolean isCompactLayout() {
        return compactLayout;
    }

    /**
     * Returns the text for the info dialog when the type icon is tapped. For type 2 whose stored
     * view type differs, it returns the default message resource. Otherwise it takes a
     * ConfigManager value, then the RemoteConfig default channel, and only for type 2 falls back
     * to the default message. Example: type 1 with both sources empty returns an empty label, and
     * the click handler then shows no dialog.
     */
    public String resolveButtonLabel(Context context, int currentType) {
        // The view type is read again from ConfigManager on every call, so it can differ from the
        // variant captured when buildView ran.
        int viewType = PromoConfig.getInstance().getViewType();
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 131),
                StringDecoder2.decode(new byte[]{}, 222) + currentType +
                StringDecoder2.decode(new byte[]{}, 109) + viewType);
        String label;
        // The early return only happens for type 2. Types 1 and 3 always go through the lookup
        // chain below.
        if (currentType == 2 && viewType != currentType) {
            label = context.getResources().getString(R.string.info_default_message);
        } else {
            label = ConfigManager.loadConfig(
                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 111));
            LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 3),
                    StringDecoder2.decode(new byte[]{}, 231) + label);
            // TextUtils.isEmpty treats null and "" alike, so a missing ConfigManager value also
            // falls through to the channel.
            if (TextUtils.isEmpty(label)) {
                String safeChannel = PromoConfig.getInstance().getSafeChannel();
                label = safeChannel;
            }
            LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 171),
                    StringDecoder2.decode(new byte[]{}, 22) + label);
            // Only type 2 is guaranteed non-empty text. Other types may still return null or ""
            // here.
            if (currentType == 2 && TextUtils.isEmpty(label)) {
                label = context.getResources().getString(R.string.info_default_message);
            }
        }
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 71),
                StringDecoder2.decode(new byte[]{}, 132) + label);
        return label;
    }

    /**
     * Passes actionVisible as true, so the type icon stays visible when the view type is 1 to 3.
     */
    public View createView(Context paramContext, boolean paramBoolean) {
        return buildView(paramContext, paramBoolean, true);
    }

    /**
     * 解析整数类型配置值
     */
    public final int parseIntOr(String value, int defaultValue) {
        // Null or empty text gives the default. Non-numeric text such as "abc" throws
        // NumberFormatException. Inside loadConfig that exception is caught once for the whole
        // block, so every assignment after it is skipped.
        return !TextUtils.isEmpty(value) ? Integer.parseInt(value) : defaultValue;
    }

    public void setStartDelay(int startDelay) {
        this.startDelay = startDelay;
    }

    /**
     * Taken from config in loadConfig. A non-empty caption adds the cover-label row in buildView.
     */
    public String caption;

    public void setCaption(String caption) {
        this.caption = caption;
    }


    /**
     * loadConfig uses false, not the current field, as the fallback, so an absent key always
     * clears this.
     */
    public boolean cancelable;

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }


    public boolean isShowSlogan() {
        return showSlogan;
    }

    public int getTextColor() {
        return textColor;
    }


    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Set only through setKeywords, which also forwards the list to LogHelper.
     */
    public List<String> keywords;

    // 忽略该值
    public void reserveInt(int value) {
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String[] getItems() {
        return items;
    }


    /**
     * Returns "" for a missing key. Unlike getConfigString it has no SDK check and no
     * caller-chosen default, and a key mapped to null returns null.
     */
    public String getConfigValue(String key) {
        if (config != null && config.containsKey(key)) {
            return config.get(key);
        }
        return "";
    }


    public int getAnimationDuration() {
        return animationDuration;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public void setVersionText(String versionText) {
        this.versionText = versionText;
    }


    public String getCaption() {
        return caption;
    }

    public boolean isSkipIntro() {
        return skipIntro;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    // 忽略该值
    public void reserveString(String value) {
    }

    public void setIconMode(int iconMode) {
        this.iconMode = iconMode;
    }


    /**
     * IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again. The LAYOUT_*
     * flags keep the content laid out as if the bars were absent, so it does not shift when they
     * appear. Below KitKat the call does nothing.
     */
    public void hideSystemUi(Activity activity) {
        // 隐藏状态栏、虚拟按键的方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View
                    .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View
                    .SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * Returns the live map, not a copy. Changes made through it are seen by getConfigString and
     * getConfigValue.
     */
    public ArrayMap<String, String> getConfig() {
        return config;
    }

    // 忽略该值
    public void reserveText(String value) {
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public int getStartDelay() {
        return startDelay;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getDisplayDuration() {
        return displayDuration;
    }

    public boolean isShowSplash() {
        return showSplash;
    }


    public void setChannelMatched(boolean channelMatched) {
        this.channelMatched = channelMatched;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    // 忽略该值
    public void reserveFlag(boolean value) {
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrand() {
        return brand;
    }

    /**
     * 解析布尔类型配置值
     */
    public final boolean parseBooleanOr(String value, boolean defaultValue) {
        // Boolean.parseBoolean gives true only for "true" in any case. Any other non-empty text,
        // such as "1" or "yes", gives false rather than the default.
        return !TextUtils.isEmpty(value) ? Boolean.parseBoolean(value) : defaultValue;
    }


    public String getVersionText() {
        return versionText;
    }

    public String getHeadline() {
        return headline;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getIconMode() {
        return iconMode;
    }

    // the screen orientation (0/1) that callers ask for under this name
    public int getCornerRadius() {
        return getIconMode();
    }

    public void setSkipIntro(boolean skipIntro) {
        this.skipIntro = skipIntro;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    /**
     * Reads the value from ConfigManager on each call and uses RemoteConfig's default when it is
     * empty. Non-numeric text throws NumberFormatException to the caller, and neither buildView
     * nor resolveButtonLabel catches it.
     */
    public int getViewType() {
        String type = ConfigManager.loadConfig(StringDecoder2.decode(new byte[]{}, 76));
        return TextUtils.isEmpty(type) ? RemoteConfig.getInstance().getDefaultViewType() : Integer.parseInt(type);
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public void setCompactLayout(boolean compactLayout) {
        this.compactLayout = compactLayout;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    /**
     * 解析十六进制颜色值
     */
    public final int parseHexOr(String value, int defaultValue) {
        // Parsing as a long and then casting lets 8-digit ARGB text fit. "FF000000" is 4278190080,
        // above Integer.MAX_VALUE, and wraps to -16777216. A 6-digit value such as "FF0000" gives
        // 0x00FF0000, whose alpha is 0, so that colour is transparent.
        return !TextUtils.isEmpty(value) ? (int) Long.parseLong(value, 16) : defaultValue;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setImageAsset(String imageAsset) {
        this.imageAsset = imageAsset;
    }

    public boolean isShowAd() {
        return showAd;
    }


    public boolean isShowSubtitle() {
        return showSubtitle;
    }


    public void setItems(String[] items) {
        this.items = items;
    }


    /**
     * Runs at most once per instance. It builds an InputStream from one of three sources, parses
     * it as XML, and copies every known entry into a field. The steps run in order inside one try,
     * so a failure keeps the assignments already made and leaves the rest at their current values.
     */
    public void loadConfig(Context context) {
        if (configLoaded) {
            return;
        }
        configLoaded = true;

        InputStream is;
        try {
            // Name of the asset to read, taken from ApiClient text. It also selects the branch
            // below when AssetExtractor returns nothing.
            String tt = ApiClient.shared().getText(
                    StringDecoder2.decode(new byte[]{}, 34));
            // When AssetExtractor yields non-empty text, that text wins over both asset branches.
            String assetXml = AssetExtractor.readEntryText(context, tt);

            // 对本地xml配置文件进行简单解密
            if (!TextUtils.isEmpty(assetXml)) {
                try {
                    // ByteCodec.transform is applied twice. Any Throwable falls back to the raw
                    // text, so plain XML in this source still parses.
                    String decodedXml = new String(ByteCodec.transform(new String(ByteCodec.transform(assetXml))));
                    is = new ByteArrayInputStream(decodedXml.getBytes(
                            StringDecoder2.decode(new byte[]{}, 166)));
                } catch (Throwable e) {
                    is = new ByteArrayInputStream(assetXml.getBytes(
                            EncryptedStringDecoder.decryptBase64(new byte[]{}, 183)));
                }
            } else if (TextUtils.isEmpty(tt) || tt.equals(StringDecoder2.decode(new byte[]{}, 178))) {
                is = context.getAssets()
                        .open(StringDecoder2.decode(new byte[]{}, 89));
            } else {
                // Named-asset branch. Lines are joined with no separator, so line breaks are
                // dropped before decoding.
                InputStreamReader inputStreamReader = new InputStreamReader(context.getAssets().open(tt));
                BufferedReader br = new BufferedReader(inputStreamReader);
                String line;
                StringBuffer xml = new StringBuffer();
                while ((line = br.readLine()) != null) {
                    xml.append(line);
                }
                br.close();
                // Unlike the AssetExtractor branch, this decode has no local fallback. A failure
                // here reaches the outer catch and loads no settings.
                String decodedXml =
                        new String(ByteCodec.transform(new String(ByteCodec.transform(xml.toString()))));
                LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 245),
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 135) + decodedXml);
                is = new ByteArrayInputStream(decodedXml.getBytes(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 78)));
            }
        } catch (Exception e) {
            // Any failure to open or decode the source leaves every field at its initializer
            // value, while configLoaded stays true.
            return;
        }

        // Every exception in parsing or in the assignments below is swallowed by one catch. The
        // order of the setter calls therefore decides which fields are still set when an entry
        // fails to parse.
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(is);
            Element element = doc.getDocumentElement();
            if (element != null) {
                NodeList children = element.getChildNodes();
                if (children != null) {
                    for (int i = 0; i < children.getLength(); i++) {
                        Node t = children.item(i);
                        // Type 1 is Node.ELEMENT_NODE, so whitespace text and comments between
                        // elements are skipped. Only direct children of the root are read, and
                        // getTextContent joins the text of any nested descendants.
                        if (t.getNodeType() == 1) {
                            getConfig().put(t.getNodeName(), t.getTextContent());
                        }
                    }
                }

                if (DeviceInfo.getChannelId().equalsIgnoreCase(
                        StringDecoder2.decode(new byte[]{}, 118))) {
                    channelMatched = true;
                }

                // The key is absent when the default "" is returned, and that case is then
                // compared like any other value.
                setIconMode(!getConfigString(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 98), "")
                        .equalsIgnoreCase(EncryptedStringDecoder.decryptBase64(new byte[]{}, 119)) ? 1 : 0);
                setCacheEnabled(parseBooleanOr(getConfigString(
                        StringDecoder2.decode(new byte[]{}, 151), ""), cacheEnabled));
                setTarget(getConfigString(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 124), ""));
                setImageAsset(getConfigString(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 194), ""));
                reserveString(getConfigString(
                        StringDecoder2.decode(new byte[]{}, 133), ""));
                // showTitle and showSlogan (below) read the same key, so both follow one element,
                // each with its own fallback.
                setShowTitle(parseBooleanOr(getConfigString(
                        StringDecoder2.decode(new byte[]{}, 46), ""), showTitle));
                setShowBanner(parseBooleanOr(getConfigString(
                                EncryptedStringDecoder.decryptBase64(new byte[]{}, 238), ""),
                        showBanner));
                setShowLogo(parseBooleanOr(getConfigString(
                                EncryptedStringDecoder.decryptBase64(new byte[]{}, 52), ""),
                        showLogo));
                setCompactLayout(parseBooleanOr(getConfigString(
                                EncryptedStringDecoder.decryptBase64(new byte[]{}, 61), ""),
                        compactLayout));
                setShowAd(parseBooleanOr(getConfigString(
                                EncryptedStringDecoder.decryptBase64(new byte[]{}, 38), ""),
                        showAd));
                setShowSubtitle(parseBooleanOr(getConfigString(
                                EncryptedStringDecoder.decryptBase64(new byte[]{}, 209),
                                ""), showSubtitle));
                // The channel check above supplies the fallback, so a config entry can force this
                // either way.
                setChannelMatched(parseBooleanOr(getConfigString(
                        StringDecoder2.decode(new byte[]{}, 53), ""), channelMatched));
                setClickable(parseBooleanOr(getConfigString(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 58), ""), clickable));
                // The fallback is a fixed 3000, not the current field.
                setDisplayDuration(parseIntOr(getConfigString(
                        StringDecoder2.decode(new byte[]{}, 7), ""), 3000));
                // The fallback goes through the singleton, so when loadConfig runs on another
                // instance an absent key copies the singleton's value.
                setAnimationDuration(parseIntOr(getConfigString(
                                EncryptedStringDecoder.decryptBase64(new byte[]{}, 176), ""),
                        PromoConfig.getInstance().getAnimationDuration()));
                reserveCount(parseIntOr(getConfigString(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 116), ""), 0));
                setStartDelay(parseIntOr(getConfigString(
                        StringDecoder2.decode(new byte[]{}, 141), ""), 0));
                // -1 marks "not configured" for both margins.
                setTopMargin(parseIntOr(getConfigString(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 69), ""), -1));
                setCancelable(parseBooleanOr(getConfigString(
                        StringDecoder2.decode(new byte[]{}, 131), ""), false));
                setSkipIntro(parseBooleanOr(getConfigString(
                        StringDecoder2.decode(new byte[]{}, 226), ""), skipIntro));
                setShowIcon(parseBooleanOr(getConfigString(
                                EncryptedStringDecoder.decryptBase64(new byte[]{}, 66), ""),
                        showIcon));
                setHeadline(getConfigString(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 2), ""));
                setTagline(getConfigString(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 135), ""));
                setSubtitle(getConfigString(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 104), ""));
                setBrand(getConfigString(
                        StringDecoder2.decode(new byte[]{}, 95), ""));
                setCaption(getConfigString(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 145), ""));
                setHeading(getConfigString(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 213), ""));
                // Parsed as hex through parseHexOr. Absent means opaque black.
                setTextColor(parseHexOr(getConfigString(
                                EncryptedStringDecoder.decryptBase64(new byte[]{}, 29), ""),
                        -16777216));
                // Consumed by buildView, where -1 selects the 30 dp default.
                setBottomMargin(parseIntOr(getConfigString(
                                EncryptedStringDecoder.decryptBase64(new byte[]{}, 88), ""),
                        -1));
                setShowSplash(parseBooleanOr(getConfigString(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 5), ""), showSplash));
                setFullscreen(parseBooleanOr(getConfigString(
                        StringDecoder2.decode(new byte[]{}, 160), ""), fullscreen));
                setShowSlogan(parseBooleanOr(getConfigString(
                                StringDecoder2.decode(new byte[]{}, 46), ""),
                        showSlogan));
                setShowDivider(parseBooleanOr(getConfigString(
                                StringDecoder2.decode(new byte[]{}, 51), ""),
                        showDivider));
                setBrandName(getConfigString(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 141), ""));
                setVersionText(getConfigString(
                        StringDecoder2.decode(new byte[]{}, 191), ""));
                reserveInt(parseIntOr(getConfigString(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 62), ""), 0));
                reserveText(getConfigString(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 223), ""));
                setFooterText(getConfigString(
                        StringDecoder2.decode(new byte[]{}, 159), ""));
                // getConfigString never returns null here because its default is "", so the list
                // is always read from the second key. split takes a regular expression, and
                // splitting "" yields one empty element, so an absent key gives a one-item list
                // holding "".
                String keywordsStr = getConfigString(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 108), "");
                if (keywordsStr != null) {
                    keywordsStr = getConfigString(
                            EncryptedStringDecoder.decryptBase64(new byte[]{}, 64), "");
                    String[] keywords = keywordsStr.split(
                            EncryptedStringDecoder.decryptBase64(new byte[]{}, 120));
                    if ((keywords != null) && (keywords.length > 0)) {
                        List<String> k = new ArrayList<>();
                        for (int i = 0; i < keywords.length; i++) {
                            k.add(keywords[i]);
                        }
                        setKeywords(k);
                    }
                }

                // A null default is used here so the check can tell whether the first key is
                // present. When it is present, items come from a second key, and an empty value
                // leaves items as it was, which is null before any load.
                String itemsStr = getConfigString(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 26), null);
                if (itemsStr != null) {
                    itemsStr =
                            getConfigString(
                                    StringDecoder2.decode(new byte[]{}, 232), "");

                    if (!TextUtils.isEmpty(itemsStr)) {
                        String[] items = itemsStr.split(
                                StringDecoder2.decode(new byte[]{}, 240));
                        setItems(items);
                    }
                } else {
                    setItems(new String[]{});// 如果为空，设置成默认的
                }

            }
        } catch (Exception e) {
        }
    }

    public boolean isChannelMatched() {
        return channelMatched;
    }

    public void setDisplayDuration(int displayDuration) {
        this.displayDuration = displayDuration;
    }

    public void setShowSlogan(boolean showSlogan) {
        this.showSlogan = showSlogan;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public void setShowSplash(boolean showSplash) {
        this.showSplash = showSplash;
    }

    /**
     * Returns the stored text only on KitKat or later when the key maps to a non-null value.
     * Otherwise it returns defaultValue, so below KitKat every lookup gives the default.
     */
    public final String getConfigString(String key, String defaultValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                getConfig().containsKey(key) && getConfig().get(key) != null) {
            return getConfig().get(key);
        } else {
            return defaultValue;
        }
    }

    /**
     * Besides storing the list, it pushes it to LogHelper, so calling this again updates both.
     */
    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
        LogHelper.updateKeywords(keywords);
    }

    public void setShowSubtitle(boolean showSubtitle) {
        this.showSubtitle = showSubtitle;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }


    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public String getHeading() {
        return heading;
    }

    /**
     * Shows msgStr in a dialog that only the confirm button can close: back presses and outside
     * touches are disabled. The window width is set after show to a fraction of the screen width.
     */
    public void showInfoDialog(final Context context, String msgStr) {
        LogHelper.logEvent(EncryptedStringDecoder.decryptBase64(new byte[]{}, 122),
                StringDecoder2.decode(new byte[]{}, 181));
        final Dialog dialog = new Dialog(context, R.style.info_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_info, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(context.getResources().getString(R.string.info_dialog_title));
        ViewHelper.addTextLines(msgStr, view);
        TextView okTv = (TextView) view.findViewById(R.id.dialog_confirm);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ofFloat treats all three floats as keyframe values, so alpha runs 0, then 1,
                // then 300 over the default duration. The dialog is dismissed right after start.
                ObjectAnimator animator =
                        ObjectAnimator
                                .ofFloat(v, View.ALPHA, 0F, 1F,
                                        300F);
                animator.start();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The attributes are changed after show(). setAttributes applies the new width to the
        // window that is already visible.
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Example: on a screen 1080 px wide the dialog is 864 px wide.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度设置为屏幕的0.8

        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }


    /**
     * Every step depends on the singleton's clickable flag, and the cutout step also needs its
     * subtitle flag. hideSystemUi runs last, after the fullscreen window flag is set.
     */
    public void applyFullscreen(Activity activity) {
        if (PromoConfig.getInstance().isClickable()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 全面屏异形适配（P及以上）
            if (PromoConfig.getInstance().isShowSubtitle()) {
                applyCutoutMode(activity);
            }
            hideSystemUi(activity);
        }
    }

    // 忽略该值
    public void reserveCount(int value) {
    }

    public int getBottomMargin() {
        return bottomMargin;
    }


    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public String getTarget() {
        return target;
    }

    public String getImageAsset() {
        return imageAsset;
    }

    /**
     * From API 28, a screen whose short-side to long-side ratio is below 0.8 lets content extend
     * into the short-edge cutout. Older versions are left unchanged.
     */
    public void applyCutoutMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= 28) {
            int w = activity.getResources().getDisplayMetrics().widthPixels;
            int h = activity.getResources().getDisplayMetrics().heightPixels;
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 101),
                    StringDecoder2.decode(new byte[]{}, 171) + w +
                            StringDecoder2.decode(new byte[]{}, 106) + h);
            // Dividing the shorter side by the longer one makes the ratio independent of
            // orientation. Example: 1080 by 2340 gives about 0.46, which is below 0.8, so the
            // short-edges mode is applied.
            double rate = AndroidUtils.divide((w < h) ? ((double) w) :
                    ((double) h), (w < h) ?
                    ((double) h) : ((double) w), 1);
            LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 105),
                    StringDecoder2.decode(new byte[]{}, 229) + rate);
            if (rate < 0.8) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES; // 短边调整（防刘海）
                activity.getWindow().setAttributes(lp);
            }
        }
    }


    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Fallback label source for resolveButtonLabel when ConfigManager has no value.
     */
    public String getSafeChannel() {
        return RemoteConfig.getInstance().getDefaultChannel();
    }


    public String getTagline() {
        return tagline;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Returns one of three results. impressionOnly gives a black, full-size FIT_XY ImageView. A
     * compact layout gives null, and null gets no touch listener. Otherwise it inflates a layout
     * and, for the built-in one, fills in the background, the text rows, the type icon and the
     * device text. Callers must handle null.
     */
    public View buildView(final Context context, boolean impressionOnly, boolean actionVisible) {
        LogHelper.logInfo(
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 52),
                StringDecoder2.decode(new byte[]{}, 24));
        View view = null;
        if (impressionOnly) {
            ViewGroup.LayoutParams lp =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView iv = new ImageView(context);
            view = iv;
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setLayoutParams(lp);
            iv.setBackgroundColor(Color.BLACK);
        } else {
            boolean compactLayout = PromoConfig.getInstance().isCompactLayout();
            if (!compactLayout) {
                // Manifest meta-data picks the background scale type. Values that match none of
                // the three strings keep FIT_XY.
                String imageType = AndroidUtils.getMetaData(context,
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 255));
                ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

                if (imageType.equals(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 91))) {
                    scaleType = ImageView.ScaleType.FIT_CENTER;
                } else if (imageType.equals(
                        StringDecoder2.decode(new byte[]{}, 92))) {
                    scaleType = ImageView.ScaleType.FIT_XY;
                } else if (imageType.equals(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 39))) {
                    scaleType = ImageView.ScaleType.CENTER_CROP;
                }

                Resources resources = context.getResources();
                String pName = context.getPackageName();
                // A layout found by name in the app's own package replaces the built-in one. In
                // that case no background, text rows or device text are set, and only the touch
                // listener is added.
                int nId = resources.getIdentifier(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 135),
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 141),
                        pName);
                if (nId > 0) {
                    view = View.inflate(context, nId, null);
                } else {
                    view = View.inflate(context, R.layout.layout_splash, null);
                    ImageView ivBg = (ImageView) view.findViewById(R.id.splash_background);
                    ivBg.setScaleType(scaleType);
                    // FIT_XY stretches the bitmap, so the view is made to match its parent in both
                    // directions.
                    if (scaleType == ImageView.ScaleType.FIT_XY) {
                        FrameLayout.LayoutParams lp =
                                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.MATCH_PARENT);
                        ivBg.setLayoutParams(lp);
                    }
                    // A configured image asset takes priority over the built-in drawables. On an
                    // IOException the stack trace is printed and the background keeps whatever the
                    // layout defines.
                    if (!TextUtils.isEmpty(PromoConfig.getInstance().getImageAsset())) {
                        Bitmap dt = null;
                        try {
                            InputStream in = context.getAssets().open(PromoConfig.getInstance().getImageAsset());
                            dt = BitmapFactory.decodeStream(in);
                            in.close();
                            ivBg.setImageBitmap(dt);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no asset, the drawable is picked by aspect ratio. Example: 720 by
                        // 1280 gives 0.5625, below 0.8, so the tall image is used. 1600 by 1920
                        // gives about 0.83, so the wide image is used.
                        int w = context.getResources().getDisplayMetrics().widthPixels;
                        int h = context.getResources().getDisplayMetrics().heightPixels;
                        LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 74),
                                StringDecoder2.decode(new byte[]{}, 10) + w +
                                        StringDecoder2.decode(new byte[]{}, 90) + h);
                        double rate;
                        if (w < h) {
                            rate = AndroidUtils.divide(w, h, 1);
                        } else {
                            rate = AndroidUtils.divide(h, w, 1);
                        }
                        LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 221),
                                StringDecoder2.decode(new byte[]{}, 116) + rate);
                        int sourceId;
                        if (rate < 0.8) {
                            sourceId = R.drawable.splash_background_tall;
                        } else {
                            sourceId = R.drawable.splash_background_wide;
                        }
                        if (sourceId > 0) {
                            ivBg.setImageResource(sourceId);
                        }
                    }

                    // The container is cast to LinearLayout and its params to
                    // FrameLayout.LayoutParams. The splash layout must therefore keep it as a
                    // LinearLayout directly inside a FrameLayout, or a ClassCastException is
                    // thrown.
                    final LinearLayout rltMain = (LinearLayout) view.findViewById(R.id.splash_info_container);
                    int disPixel = DensityUtils.dpToPx(context, 6);
                    int defaultBottomDisPixel = DensityUtils.dpToPx(context, 30);
                    // Text rows use 12 sp in portrait and 14 sp in landscape. An undefined
                    // orientation keeps 12.
                    int contentTextSize = 12;
                    int orientation = context.getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // 横屏
                        contentTextSize = 14;
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // 竖屏
                        contentTextSize = 12;
                    }
                    // The whole text block is built only when skipIntro is set. Otherwise the
                    // container keeps the children the layout defines.
                    if (PromoConfig.getInstance().isSkipIntro()) {
                        // A configured margin goes to setMargins as raw pixels. The -1 sentinel
                        // uses 30 dp instead, for example 90 px at density 3.
                        if (PromoConfig.getInstance().getBottomMargin() != -1) {
                            FrameLayout.LayoutParams rltparams =
                                    (FrameLayout.LayoutParams) rltMain.getLayoutParams();//获取布局
                            rltparams.setMargins(disPixel, 0, disPixel,
                                    PromoConfig.getInstance().getBottomMargin());
                            rltMain.setLayoutParams(rltparams);
                        } else {
                            FrameLayout.LayoutParams rltparams =
                                    (FrameLayout.LayoutParams) rltMain.getLayoutParams();//获取布局
                            rltparams.setMargins(disPixel, 0, disPixel,
                                    defaultBottomDisPixel);
                            rltMain.setLayoutParams(rltparams);
                        }

                        // Bold 16 sp title row. Its black colour is later replaced by the
                        // configured text colour.
                        final TextView btn = new TextView(context);
                        btn.setMaxLines(1);
                        btn.setGravity(Gravity.CENTER);
                        btn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        btn.setTextColor(context.getResources().getColor(android.R.color.black));
                        btn.setText(context.getResources().getString(R.string.splash_title));
                        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                        // info and msg start GONE, and a runnable posted 100 ms later makes them
                        // VISIBLE.
                        final AutoSizeTextView info = new AutoSizeTextView(context);
                        info.setMaxLines(1);
                        info.setGravity(Gravity.CENTER);
                        info.setTextColor(context.getResources().getColor(android.R.color.black));
                        info.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                        info.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                        info.setmMargin(DensityUtils.dpToPx(context, 6));//距左右边界距离
                        info.setVisibility(View.GONE);
                        info.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                        info.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                info.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        // Configured like info, but its text comes from the secondary notice
                        // resource.
                        final AutoSizeTextView msg = new AutoSizeTextView(context);
                        msg.setMaxLines(1);
                        msg.setGravity(Gravity.CENTER);
                        msg.setTextColor(context.getResources().getColor(android.R.color.black));
                        msg.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                        msg.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                        msg.setmMargin(DensityUtils.dpToPx(context, 6));//距左右边界距离
                        msg.setVisibility(View.GONE);
                        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                        msg.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                msg.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        // channelName, company, coverLabel and channelDesc are not hidden at
                        // first. Each also posts a 100 ms runnable that sets it VISIBLE.
                        final AutoSizeTextView channelName = new AutoSizeTextView(context);
                        channelName.setMaxLines(1);
                        channelName.setGravity(Gravity.CENTER);
                        channelName.setTextColor(context.getResources().getColor(android.R.color.black));
                        channelName.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                        channelName.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                        channelName.setmMargin(DensityUtils.dpToPx(context, 6));//距左右边界距离
                        channelName.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                        channelName.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                channelName.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        final AutoSizeTextView company = new AutoSizeTextView(context);
                        company.setMaxLines(1);
                        company.setGravity(Gravity.CENTER);
                        company.setTextColor(context.getResources().getColor(android.R.color.black));
                        company.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                        company.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                        company.setmMargin(DensityUtils.dpToPx(context, 6));//距左右边界距离
                        company.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                        company.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                company.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        final AutoSizeTextView coverLabel = new AutoSizeTextView(context);
                        coverLabel.setMaxLines(1);
                        coverLabel.setGravity(Gravity.CENTER);
                        coverLabel.setTextColor(context.getResources().getColor(android.R.color.black));
                        coverLabel.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                        coverLabel.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                        coverLabel.setmMargin(DensityUtils.dpToPx(context, 6));//距左右边界距离
                        coverLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                        coverLabel.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                coverLabel.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        final AutoSizeTextView channelDesc = new AutoSizeTextView(context);
                        channelDesc.setMaxLines(1);
                        channelDesc.setGravity(Gravity.CENTER);
                        channelDesc.setTextColor(context.getResources().getColor(android.R.color.black));
                        channelDesc.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                        channelDesc.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                        channelDesc.setmMargin(DensityUtils.dpToPx(context, 6));//距左右边界距离
                        channelDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                        channelDesc.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                channelDesc.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        // The length of the notice text is the width reference for padding the
                        // channel, company and caption rows.
                        String btnStr = context.getResources().getString(R.string.splash_notice);
                        info.setText(btnStr);
                        msg.setText(R.string.splash_notice_secondary);

                        // Java string concatenation turns a null part into "null". After
                        // loadConfig these fields are "" rather than null, because getConfigString
                        // defaults to "".
                        String channelNameStr =
                                PromoConfig.getInstance().getHeadline() + StringDecoder2
                                        .decode(new byte[]{}, 161) + PromoConfig.getInstance().getTagline();

                        //两侧填充空格
                        if (!TextUtils.isEmpty(channelNameStr)) {
                            // ASCII letters and digits count half a unit and all other characters,
                            // such as CJK, count one. The result is an estimate of the text's
                            // width in full-width characters.
                            float digitCount = 0f;
                            for (int i = channelNameStr.length() - 1; i >= 0; i--) {
                                char c = channelNameStr.charAt(i);
                                if (Character.isDigit(c)
                                        || (c >= 'A' && c <= 'Z')
                                        || (c >= 'a' && c <= 'z')
                                ) {
                                    digitCount += 0.5;
                                } else {
                                    digitCount += 1;
                                }
                            }

                            // Padding is added only when the notice is wider. Example: a
                            // 10-character notice and "ABC" plus two CJK characters weigh 3.5, so
                            // spaceCount is (int)((10 - 3.5) / 2 + 1) = 4 units on each side.
                            if (btnStr.length() > digitCount) {
                                int spaceCount = (int) ((btnStr.length() - digitCount) / 2f + 1);
                                if (spaceCount > 0) {
                                    StringBuffer test = new StringBuffer();
                                    for (int i = 0; i < spaceCount; i++) {
                                        test.append(StringDecoder2.decode(new byte[]{}, 237));
                                    }
                                    channelNameStr = test.toString() + channelNameStr + test.toString();
                                }
                            }

                            channelName.setText(channelNameStr);
                        }

                        // The subtitle, a separator and the brand, padded to the notice width by
                        // the same weighting as the channel row.
                        String companyText = PromoConfig.getInstance().getSubtitle() +
                                EncryptedStringDecoder.decryptBase64(new byte[]{}, 199) +
                                PromoConfig.getInstance().getBrand();

                        //两侧填充空格
                        if (!TextUtils.isEmpty(companyText)) {
                            float digitCount = 0f;
                            for (int i = companyText.length() - 1; i >= 0; i--) {
                                char c = companyText.charAt(i);
                                if (Character.isDigit(c)
                                        || (c >= 'A' && c <= 'Z')
                                        || (c >= 'a' && c <= 'z')
                                ) {
                                    digitCount += 0.5;
                                } else {
                                    digitCount += 1;
                                }
                            }

                            if (btnStr.length() > digitCount) {
                                int spaceCount = (int) ((btnStr.length() - digitCount) / 2f + 1);
                                if (spaceCount > 0) {
                                    StringBuffer test = new StringBuffer();
                                    for (int i = 0; i < spaceCount; i++) {
                                        test.append(StringDecoder2.decode(new byte[]{}, 50));
                                    }
                                    companyText = test.toString() + companyText + test.toString();
                                }
                            }

                            company.setText(companyText);
                        }


                        // The caption is padded the same way, and only when it is non-empty.
                        String coverLabelText = PromoConfig.getInstance().getCaption();

                        //两侧填充空格
                        if (!TextUtils.isEmpty(coverLabelText)) {
                            float digitCount = 0f;
                            for (int i = coverLabelText.length() - 1; i >= 0; i--) {
                                char c = coverLabelText.charAt(i);
                                if (Character.isDigit(c)
                                        || (c >= 'A' && c <= 'Z')
                                        || (c >= 'a' && c <= 'z')
                                ) {
                                    digitCount += 0.5;
                                } else {
                                    digitCount += 1;
                                }
                            }
                            if (btnStr.length() > digitCount) {
                                int spaceCount = (int) ((btnStr.length() - digitCount) / 2f + 1);
                                LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 196),
                                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 63) +
                                        spaceCount);
                                if (spaceCount > 0) {
                                    StringBuffer test = new StringBuffer();
                                    for (int i = 0; i < spaceCount; i++) {
                                        test.append(StringDecoder2.decode(new byte[]{}, 177));
                                    }
                                    coverLabelText = test.toString() + coverLabelText + test.toString();
                                }
                            }
                            coverLabel.setText(coverLabelText);
                        }


                        // Every row, title included, takes the configured colour. If loadConfig
                        // never ran this is 0, which is transparent.
                        btn.setTextColor(PromoConfig.getInstance().getTextColor());
                        info.setTextColor(PromoConfig.getInstance().getTextColor());
                        msg.setTextColor(PromoConfig.getInstance().getTextColor());
                        channelName.setTextColor(PromoConfig.getInstance().getTextColor());
                        company.setTextColor(PromoConfig.getInstance().getTextColor());
                        coverLabel.setTextColor(PromoConfig.getInstance().getTextColor());
                        channelDesc.setTextColor(PromoConfig.getInstance().getTextColor());

                        // The title, info and msg rows are shown only when the notice text is
                        // non-empty and showIcon is set. All three share the result.
                        int visibility = View.GONE;
                        if (info.getText().length() > 0 && PromoConfig.getInstance().isShowIcon()) {
                            visibility = View.VISIBLE;
                        } else {
                            visibility = View.GONE;
                        }

                        btn.setVisibility(visibility);
                        info.setVisibility(visibility);
                        msg.setVisibility(visibility);
                        LinearLayout.LayoutParams layoutParams =
                                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);//定义父布局的Params
                        // Clears whatever the layout placed in the container. Rows are then added
                        // in a fixed order: icon, title, info, msg, and then the optional channel,
                        // company, caption and heading rows.
                        rltMain.removeAllViews();


                        // Captured as final so the click listener resolves its label with the type
                        // seen at build time.
                        final int variant = PromoConfig.getInstance().getViewType();

                        ImageView imageView = new ImageView(context);
                        // Types 1 to 3 each show their own icon. Any other value hides it.
                        switch (variant) {
                            case 1:
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.type_one_icon));
                                break;
                            case 2:
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.type_two_icon));
                                break;
                            case 3:
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.type_three_icon));
                                break;
                            default:
                                imageView.setVisibility(View.GONE);
                                break;
                        }

                        // createView always passes true. Only a direct buildView call with false
                        // hides the icon.
                        if (!actionVisible) {
                            imageView.setVisibility(View.GONE);
                        }
                        // The listener is attached even when the icon is hidden. A GONE view
                        // receives no clicks.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The label is resolved at tap time, so ConfigManager changes made
                                // after the build are reflected. An empty label shows nothing.
                                String msgStr = resolveButtonLabel(context, variant);

                                if (!TextUtils.isEmpty(msgStr)) {
                                    showInfoDialog(context, msgStr);
                                }
                            }
                        });


                        // The icon is 40 by 50 dp, centred horizontally, with 20 dp below it.
                        int width = DensityUtils.dpToPx(context, 40);
                        int height = DensityUtils.dpToPx(context, 50);
                        LinearLayout.LayoutParams imageViewLp = new LinearLayout.LayoutParams(width, height);
                        imageViewLp.bottomMargin = DensityUtils.dpToPx(context, 20);
                        imageViewLp.gravity = Gravity.CENTER_HORIZONTAL;

                        rltMain.addView(imageView, imageViewLp);
                        rltMain.addView(btn, layoutParams);
                        rltMain.addView(info, layoutParams);
                        rltMain.addView(msg, layoutParams);

                        // The channel row is left out only when both parts are empty. One
                        // non-empty part is enough to add it with its separator.
                        if (TextUtils.isEmpty(PromoConfig.getInstance().getHeadline())
                                &&
                                TextUtils.isEmpty(PromoConfig.getInstance().getTagline())) {
                            channelName.setVisibility(View.GONE);
                        } else {
                            LogHelper.logDebug(
                                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 239),
                                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 149));
                            rltMain.addView(channelName, layoutParams);
                        }

                        if (TextUtils.isEmpty(PromoConfig.getInstance().getSubtitle()) && TextUtils
                                .isEmpty(PromoConfig.getInstance().getBrand())) {
                            company.setVisibility(View.GONE);
                        } else {
                            rltMain.addView(company, layoutParams);
                        }
                        // The caption row depends only on the unpadded caption being non-empty.
                        if (!TextUtils.isEmpty(PromoConfig.getInstance().getCaption())) {
                            rltMain.addView(coverLabel, layoutParams);
                        } else {
                            coverLabel.setVisibility(View.GONE);
                        }
                        // The heading is trimmed, given a fixed prefix and shown only when
                        // non-empty.
                        String headingStr = PromoConfig.getInstance().getHeading();
                        if (!TextUtils.isEmpty(headingStr)) {
                            channelDesc.setText(
                                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 188) +
                                            headingStr.trim());
                            rltMain.addView(channelDesc, layoutParams);
                        } else {
                            channelDesc.setVisibility(View.GONE);
                        }
                    }

                    // The device text is set in the built-in layout whatever skipIntro is, and is
                    // hidden when the id is empty.
                    final String deviceHash = DeviceInfo.getDeviceID();
                    TextView textView = (TextView) view.findViewById(R.id.splash_device_text);
                    if (!TextUtils.isEmpty(deviceHash)) {
                        textView.setText(deviceHash);
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Both the impressionOnly image and the inflated layouts get this listener. A null view is
        // returned without one.
        if (null != view) {
            view.setOnTouchListener(new View.OnTouchListener() {
                // Each built view gets its own listener, and each listener keeps its own counter.
                public int touchCount = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = event.getX();
                        float y = event.getY();
                        LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 44),
                                StringDecoder2.decode(new byte[]{}, 82) + touchCount);
                        // Only ACTION_DOWN events within the top-left 200 by 200 raw pixels count.
                        // On the third such press TextCopier.copy runs with the SDK context. The
                        // counter then drops to -1000, so it takes 1003 more presses to reach 3
                        // again.
                        if (x < 200 && y < 200) {
                            //点击次数加 1
                            touchCount++;
                            if (touchCount >= 3) {
                                touchCount = -1000;
                                try {
                                    TextCopier.copy(SdkManager.instance().getContext());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 128),
                                        StringDecoder2.decode(new byte[]{}, 244) + DeviceInfo.getDeviceCode());

                            }
                        }
                    }
                    // Returning true consumes every event that reaches this listener, so the
                    // view's own click handling never runs. Child views that handle a touch still
                    // receive it first.
                    return true;
                }
            });
        }
        return view;
    }
}
