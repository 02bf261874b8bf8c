/*
 * Parses one ad object from the server's JSON answer in its constructor, building nested
 * AdAppInfo, AdMaterial, ImageMaterial, AdImageInfo, BidInfo and NamedInfo parts where their
 * objects are present and leaving each null when absent. Scalar fields use opt calls, so missing
 * keys give 0, false or empty strings. The marks array becomes a list of strings and the
 * floatLayers object becomes a map from integer stage to layer list. After parsing, only the trace
 * id and the bound, show and start state change, through setters; the title, description and icon
 * getters fall back to empty strings when no material was sent.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/** One ad of the server's answer. */
public class AdModel {
    private final String adId;
    private final int adStyle;
    private final String adLogo;
    private final AdAppInfo appInfo;
    private final AdMaterial material;
    private final ImageMaterial imageMaterial;
    /**
     * Not read from JSON; stays null until setTraceId is called.
     */
    private String traceId;
    private final String positionId;
    private final int adType;
    private final String adText;
    private final String tagText;
    private final String imagePath;
    private final String endLinkUrl;
    private final String videoSource;
    private final JSONObject videoConfig;
    private final JSONObject webViewParams;
    private final String clickPosition;
    private final boolean showScore;
    private final int landingPage;
    private final boolean autoOpenLanding;
    private final boolean webAd;
    private final boolean quickAppAd;
    private final String deepLink;
    private final boolean remoteImage;
    private final AdImageInfo mediaInfo;
    private final BidInfo bidInfo;
    private final NamedInfo normalInfo;
    private final NamedInfo quickAppInfo;
    private final List<String> markList = new ArrayList<>();
    /**
     * Keys are stages parsed from the floatLayers key strings; iteration follows insertion order,
     * which is the order the JSON keys iterator gave.
     */
    private final LinkedHashMap<Integer, LinkedList<FloatLayerConfigInfo>> floatLayerMap = new LinkedHashMap<>();
    /**
     * These three are set only through setters after parsing; each starts false or 0.
     */
    private boolean bound;
    private long showTime;
    private long startTime;

    /**
     * Expects a non-null object; a null json throws NullPointerException on the first opt call.
     */
    public AdModel(JSONObject json) {
        adId = json.optString("adId");
        adStyle = json.optInt("adStyle");
        adLogo = json.optString("adLogo");
        JSONObject app = json.optJSONObject("appInfo");
        appInfo = app == null ? null : new AdAppInfo(app);
        JSONObject mat = json.optJSONObject("material");
        material = mat == null ? null : new AdMaterial(mat);
        // Built whenever material exists, so it is non-null with an empty URL list even when
        // imageUrls is absent, and null only when material is.
        imageMaterial = mat == null ? null : new ImageMaterial(mat.optJSONArray("imageUrls"));
        positionId = json.optString("positionId");
        adType = json.optInt("adType");
        adText = json.optString("adText");
        tagText = json.optString("tagText");
        imagePath = json.optString("imagePath");
        endLinkUrl = json.optString("endLinkUrl");
        videoSource = json.optString("videoSource");
        videoConfig = json.optJSONObject("videoConfig");
        webViewParams = json.optJSONObject("webViewParams");
        clickPosition = json.optString("clickPosition");
        showScore = json.optBoolean("showScore");
        landingPage = json.optInt("landingPage");
        autoOpenLanding = json.optBoolean("autoOpenLanding");
        webAd = json.optBoolean("webAd");
        quickAppAd = json.optBoolean("quickAppAd");
        deepLink = json.optString("deepLink");
        remoteImage = json.optBoolean("remoteImage");
        JSONObject media = json.optJSONObject("media");
        mediaInfo = media == null ? null : new AdImageInfo(media);
        JSONObject bid = json.optJSONObject("bidInfo");
        // An empty bidInfo object still yields a BidInfo, whose token and bid data are empty
        // strings rather than null.
        bidInfo = bid == null ? null : new BidInfo(bid.optString("token"), bid.optString("bidData"));
        JSONObject normal = json.optJSONObject("normalInfo");
        normalInfo = normal == null ? null : new NamedInfo(normal.optString("name"));
        JSONObject quickApp = json.optJSONObject("quickAppInfo");
        quickAppInfo = quickApp == null ? null : new NamedInfo(quickApp.optString("name"));
        JSONArray marks = json.optJSONArray("marks");
        // An absent marks array leaves the list empty; each index adds one string, so order
        // follows the array.
        for (int i = 0; marks != null && i < marks.length(); i++) {
            markList.add(marks.optString(i));
        }
        JSONObject layers = json.optJSONObject("floatLayers");
        if (layers != null) {
            for (Iterator<String> it = layers.keys(); it.hasNext(); ) {
                String stage = it.next();
                JSONArray items = layers.optJSONArray(stage);
                // A new list per stage key; entries that are not objects are skipped, and a key
                // whose value is not an array gets an empty list.
                LinkedList<FloatLayerConfigInfo> list = new LinkedList<>();
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    if (item != null) {
                        list.add(new FloatLayerConfigInfo(item));
                    }
                }
                // Keys that are not integers are dropped together with their parsed list:
                // {"2":[{...}],"end":[{...}]} gives one map entry, 2. Keys such as "2" and "02"
                // both become 2, and the later one replaces the earlier.
                try {
                    floatLayerMap.put(Integer.valueOf(stage), list);
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }

    /** The bid of an ad won in bidding: the token and the data the ad network loads it with. */
    public static class BidInfo {
        private final String token;
        private final String bidData;

        public BidInfo(String token, String bidData) {
            this.token = token;
            this.bidData = bidData;
        }

        public String getToken() {
            return token;
        }

        public String getBidData() {
            return bidData;
        }
    }

    /** The named source of a web or quick-app ad. */
    public static class NamedInfo {
        private final String name;

        public NamedInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public String getPositionId() {
        return positionId;
    }

    public int getAdType() {
        return adType;
    }

    /**
     * Returns an empty string when no material was sent, so callers need no null check; the same
     * holds for description and icon URL.
     */
    public String getTitle() {
        return material == null ? "" : material.getTitle();
    }

    public String getDescription() {
        return material == null ? "" : material.getDescription();
    }

    public String getIconUrl() {
        return material == null ? "" : material.getIconUrl();
    }

    public String getAdText() {
        return adText;
    }

    public String getTagText() {
        return tagText;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getEndLinkUrl() {
        return endLinkUrl;
    }

    /** The video's URL. */
    public String getVideoSource() {
        return videoSource;
    }

    public JSONObject getVideoConfig() {
        return videoConfig;
    }

    /** Settings of the ad's landing page web view. */
    public JSONObject getWebViewParams() {
        return webViewParams;
    }

    public String getClickPosition() {
        return clickPosition;
    }

    public boolean isShowScore() {
        return showScore;
    }

    /** How the landing page opens: 0 none, 1 in the app, 2 in a browser. */
    public int isLandingPage() {
        // Returns the raw int read from landingPage, 0 when the key is missing.
        return landingPage;
    }

    public boolean isAutoOpenLanding() {
        return autoOpenLanding;
    }

    public boolean isWebAd() {
        return webAd;
    }

    public boolean isQuickAppAd() {
        return quickAppAd;
    }

    public String getDeepLink() {
        return deepLink;
    }

    /**
     * False for null or empty; any other string counts, without checking that it is a valid link.
     */
    public boolean hasDeepLink() {
        return deepLink != null && !deepLink.isEmpty();
    }

    public boolean isRemoteImage() {
        return remoteImage;
    }

    public AdImageInfo getMediaInfo() {
        return mediaInfo;
    }

    /**
     * Returns the same object as getMediaInfo.
     */
    public AdImageInfo getImageInfo() {
        return mediaInfo;
    }

    public BidInfo getBidInfo() {
        return bidInfo;
    }

    public NamedInfo getNormalInfo() {
        return normalInfo;
    }

    public NamedInfo getQuickAppInfo() {
        return quickAppInfo;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<String> getMarkList() {
        return markList;
    }

    /** Float layers by the video stage they belong to. */
    public LinkedHashMap<Integer, LinkedList<FloatLayerConfigInfo>> getFloatLayerMap() {
        // The internal map itself; callers that change it change what every later reader sees.
        return floatLayerMap;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getAdId() {
        return adId;
    }

    /** Material mode: 1 image, 4 video, others as the server sends them. */
    public int getAdStyle() {
        return adStyle;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public AdAppInfo getAppInfo() {
        return appInfo;
    }

    public AdMaterial getMaterial() {
        return material;
    }

    public ImageMaterial getImageMaterial() {
        return imageMaterial;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
