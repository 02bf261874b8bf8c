/*
 * Holds the data and listeners of one ad and reports when it is shown. Fields are filled by
 * subclasses such as FeedAdView; showAdInGroup, showAdInFrame and showAdOnLayout first hand the
 * layout to the matching listener, then, when the AdController2 has an index other than -1, send
 * one of two tracking events chosen by isAlternate and call onShown. release calls prepareRelease
 * on the model before clearing fields and release on it last; afterwards tags is null while the
 * model reference is kept.
 */
package ads.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ads.mediation.base.AdController2;
import app.config2.LogHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class AdViewBase {

    /**
     * Created empty by both constructors and set to null by release.
     */
    public List<String> tags;
    public OnGroupLayoutListener viewGroupLayoutListener;
    public String adId;
    public String description;
    public String title;
    public String buttonText;
    public String imageUrl;
    public Bitmap icon;
    public Bitmap bitmap;
    public OnAdLayoutListener layoutListener;
    public AdController2 adModel;
    public Object extra;
    public String landingUrl;
    public View adView;
    public VideoEventListener videoEventListener;

    public AdHostTarget hostTarget;
    public AdInteractionHandler interactionHandler;

    public AdViewBase(){
        tags = new ArrayList<>();
    }

    /**
     * The context argument is not stored; only the model is kept.
     */
    public AdViewBase(Context context, AdController2 adData){
        this.adModel = adData;
        tags = new ArrayList<>();
    }

    public String getAdId(){
        return adId;
    }

    public String getDescription(){
        return description;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public List<String> getTags(){
        return tags;
    }

    public void setHostTarget(AdHostTarget hostTarget) {
        this.hostTarget = hostTarget;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The model reference itself is not cleared, so getAdModel still returns it after release,
     * while the ad view, bitmaps, tags and listeners are no longer held by this object.
     */
    public void release(){
        if(adModel != null){
            adModel.prepareRelease();
        }
        LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 22),
                StringDecoder2.decode(new byte[]{}, 200));
        // Recycles the bitmap only if it is not already recycled, then drops the reference.
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        icon = null;

        if(extra != null) {
            extra = null;
        }
        if(tags != null) {
            // Clearing before nulling also empties the list for any caller that obtained it
            // through getTags.
            tags.clear();
            tags = null;
        }

        if(interactionHandler != null) {
            interactionHandler = null;
        }
        if(viewGroupLayoutListener != null) {
            viewGroupLayoutListener = null;
        }
         if(hostTarget != null) {
             hostTarget = null;
         }
        if(videoEventListener != null) {
            videoEventListener = null;
        }
        // Runs after the listeners are cleared, as the last step on the model.
        if(adModel != null){
            adModel.release();
        }

        if(adView != null) {
            adView = null;
        }
    }

    public String getImageUrl(){
        return imageUrl;
    }

    /**
     * The cast requires viewLp to be a FrameLayout.LayoutParams or null; any other LayoutParams
     * type throws ClassCastException.
     */
    public void showAdInGroup(ViewGroup viewGroup, List<View> views, ViewGroup.LayoutParams viewLp){
        showAdInFrame(viewGroup, views, (FrameLayout.LayoutParams) viewLp);
    }

    public void showAdInFrame(ViewGroup viewGroup, List<View> views, FrameLayout.LayoutParams viewLp){
        // The listener runs before the index check, so it is called even when there is no model or
        // the index is -1.
        if(viewGroupLayoutListener != null) {
            viewGroupLayoutListener.onGroupLayout(viewGroup, views, viewLp);
        }
        // Report the event only when the ad model has a valid index
        if(adModel != null && adModel.getIndex() != -1){
            // isAlternate selects which of two event pairs is sent; onShown follows either branch.
            if(adModel.isAlternate()) {
                adModel.trackEvent(StringDecoder2.decode(new byte[]{}, 77),
                        StringDecoder2.decode(new byte[]{}, 95));
            } else {
                adModel.trackEvent(EncryptedStringDecoder.decryptBase64(new byte[]{}, 122),
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 210));
            }

            adModel.onShown();
        }
    }

    public String getLandingUrl(){
        return landingUrl;
    }

    public AdController2 getAdModel() {
        return adModel;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public View getAdView() {
        return adView;
    }

    public String getButtonText() {
        return buttonText;
    }

    /**
     * Same flow as showAdInFrame, but the AdLayoutHelper goes to layoutListener and the tracked
     * event pairs are different.
     */
    public void showAdOnLayout(AdLayoutHelper layoutHelper, List<View> clickViews, FrameLayout.LayoutParams params) {
        if(layoutListener != null) {
            layoutListener.onAdLayout(layoutHelper, clickViews, params);
        }
        // Report the event only when the ad model has a valid index
        if(adModel != null && adModel.getIndex() != -1){
            if(adModel.isAlternate()) {
                adModel.trackEvent(EncryptedStringDecoder.decryptBase64(new byte[]{}, 19),
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 97));
            } else {
                adModel.trackEvent(EncryptedStringDecoder.decryptBase64(new byte[]{}, 164),
                        StringDecoder2.decode(new byte[]{}, 88));
            }
            adModel.onShown();
        }
    }

    public interface OnAdLayoutListener {
        void onAdLayout(AdLayoutHelper layoutHelper, List<View> clickViews, FrameLayout.LayoutParams params);
    }

    public interface OnGroupLayoutListener {
        void onGroupLayout(ViewGroup viewGroup, List<View> clickViews, FrameLayout.LayoutParams params);
    }

    /**
     * Held in videoEventListener and cleared by release.
     */
    public interface VideoEventListener{
        void onVideoAdStartPlay();
        void onVideoAdPaused();
        void onVideoAdContinuePlay();
        void onVideoAdComplete();
        void onVideoError(int errorCode, String errorMessage);
        void onVideoLoad();
    }

    public interface AdInteractionHandler{
    }

    public interface AdHostTarget{
    }
}
