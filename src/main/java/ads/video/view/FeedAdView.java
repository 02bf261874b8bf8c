/*
 * Feed ad variant of AdViewBase that adds public setters for the base fields and for both layout
 * listeners, so a loader can fill in the ad's text, images, tags, view and extra data before it is
 * shown. Its getters read the same inherited fields, so values set here are exactly what the base
 * show and release logic sees.
 */
package ads.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import ads.mediation.base.AdController2;

public class FeedAdView extends AdViewBase {

    public FeedAdView(Context context, AdController2 adData){
        super(context, adData);
    }

    @Override
    public String getAdId() {
        return super.getAdId();
    }

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setLayoutListener(OnAdLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    /**
     * Appends to the inherited list, keeping duplicates; calling it after release throws
     * NullPointerException because release sets tags to null.
     */
    public void addTags(List<String> tags) {
        this.tags.addAll(tags);
    }

    public void setViewGroupLayoutListener(OnGroupLayoutListener viewGroupLayoutListener) {
        this.viewGroupLayoutListener = viewGroupLayoutListener;
    }

    public Object getExtra() {
        return extra;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public VideoEventListener getVideoEventListener() {
        return videoEventListener;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    /**
     * Returns the same model as getAdModel.
     */
    public AdController2 getAdModel2() {
        return adModel;
    }

    @Override
    public String getButtonText() {
        return buttonText;
    }
}
