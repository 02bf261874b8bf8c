package com.vivo.ad.model;

import org.json.JSONObject;

/** One ad of the server's answer. */
public class AdModel {
    private final String adId;
    private final int adStyle;
    private final String adLogo;
    private final AdAppInfo appInfo;
    private final AdMaterial material;
    private final ImageMaterial imageMaterial;
    private String traceId;

    public AdModel(JSONObject json) {
        adId = json.optString("adId");
        adStyle = json.optInt("adStyle");
        adLogo = json.optString("adLogo");
        JSONObject app = json.optJSONObject("appInfo");
        appInfo = app == null ? null : new AdAppInfo(app);
        JSONObject mat = json.optJSONObject("material");
        material = mat == null ? null : new AdMaterial(mat);
        imageMaterial = mat == null ? null : new ImageMaterial(mat.optJSONArray("imageUrls"));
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
