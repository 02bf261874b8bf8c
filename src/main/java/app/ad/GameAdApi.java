/*
 * Static facade that moves game ad requests onto the main thread. Public methods store the target
 * position in shared static fields and post coded messages to uiHandler. Its handleMessage sends
 * each message to an AdManager placement or to the pluggable adController. init must run first,
 * since it captures the activity and creates the handler; most schedulers return silently while
 * uiHandler is null. Reward requests keep one listener in rewardListener, which onRewardSuccess or
 * onRewardFailed invokes once and then clears.
 */
package app.ad;

import app.ad.core.AdController;
import app.ad.core.AdSource;
import app.ad.core.AdType;
import app.ad.core.RewardListener;
import app.ad.listener.AdErrorListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import celb.BackgroundMusic;
import celb.utils.Constants;
import celb.utils.MLog;
import celb.work.ADType;
import celb.work.AdManager;
import celb.work.Adpos.AdTypeImpl;
import celb.work.SKUPlayerAcitvity;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.StringUtils;


public class GameAdApi {

    public static Activity currentActivity;
    public static Handler uiHandler;
    /**
     * Stored by setAdsCtr and passed to adController.init by startAds.
     */
    public static int adsCtr = 1048044;
    /**
     * Assigned from outside; while it is null, loads, SDK init, refreshes and shows are skipped
     * and canShowAd reports false.
     */
    public static AdSource adSource;
    public static AdController adController;

    /**
     * Holds only one pending reward callback; a new showRewardVideo replaces any earlier one.
     */
    public static RewardListener rewardListener;
    public static AdErrorListener errorListener;

    public static int itemId2Type(String itemId){
        throw new UnsupportedOperationException("Method not decompiled: gamelib.GameApi.itemId2Type(java.lang.String):int");
    }

    public static void initAds(Application application) {
        if (adController != null) {
            adController.initSdk(application);
        }
    }

    /**
     * Tag for the next AdManager call, sent as "gameapi-" plus this value; every show request
     * overwrites it, so overlapping requests share it.
     */
    public static String posName = "";
    /**
     * Placement shown by message 115; showInterWithPos and showInterAfterDelay overwrite it before
     * posting.
     */
    public static String interPos = "intervalmainmenu";
    /**
     * Seven days in milliseconds: 1000*60*60*24*7 = 604,800,000, used as the delay between
     * scheduled refreshes.
     */
    public static long getAdCacheDuration() {
        return 1000L * 60L * 60L * 24L * 7L;
    }

    public static boolean canShowAd(AdType adtype){
        if (isAdDisabled()){
            return false;
        }
        return adController!=null && adController.isReady(adtype);
    }

    /**
     * Removing any pending 114 first means only the last call's delay takes effect, so rapid calls
     * show one banner.
     */
    public static void scheduleBannerDelayed(long delay){
        if (uiHandler==null){
            return;
        }
        if (!isAdDisabled()){
            uiHandler.removeMessages(114);
            uiHandler.sendEmptyMessageDelayed(114, delay);
        }
    }

    public static void refreshIntervalAd(String pos){
        scheduleIntervalMainMenu();
    }

    public static void toastOnUiThread(String txt) {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextUtils.isEmpty(txt);
            }
        });
    }

    /**
     * Gives each AdType its own reload code so sendAdMessage's removeMessages cancels only a
     * pending reload of the same type; All falls to the default 121.
     */
    public static int getMessageWhat(app.ad.core.AdType adType){

        switch (adType){
            case Banner:
                return  117;
            case Inter:
                return  118;
            case Native:
                return  119;
            case Video:
                return  120;
            default:
                return  121;
        }
    }

    public static void init(android.app.Activity activity) {
        currentActivity = activity;
        // Bound to the activity's main looper so AdManager, banner and dialog calls run on the UI
        // thread whatever thread posted the message.
        uiHandler = new Handler(activity.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch(msg.what){
                    case 110:
                        promptPurchase((String)msg.obj);
                        break;
                    case 111:
                        break;
                    //显示Banner
                    case 114:
                        AdManager.instance().showPosAds("banner", "gameapi-"+posName);
                        break;
                    //显示插屏
                    case 115:
                        AdManager.instance().showPosAds(interPos, "gameapi-"+posName);
                        break;
                    case 116:
                        AdManager.instance().showPosAds("buff_mfzs", "gameapi-"+posName);

                        // Marks that a reward ad was requested, as the direct showRewardVideo path
                        // also does.
                        saveAdShownFlag();
                        break;
                    case 117:
                    case 118:
                    case 119:
                    case 120:
                    case 121:

                    // obj was set by sendAdMessage to the AdType that chose this code, so the
                    // reload targets that format.
                    AdType adType = (AdType)msg.obj;
                    reloadAds(adType);
                    break;

                    case 290:
                        // refresh reposts 290, so the weekly refresh repeats as long as the
                        // handler lives.
                        refresh();
                        break;
                    case 1161:
                        showAd(AdType.Native);
                        break;
                    //隐藏Banner
                    case 2114:
                        // The default SKU or its banner implementation may be absent; then nothing
                        // is hidden, and the log line needs only the SKU.
                        if (AdManager.instance().getDefaultSKU() != null) {
                            AdTypeImpl adImpl = AdManager.instance().getDefaultSKU().getAdTypeImpl(ADType.Banner);
                            if (adImpl != null) {
                                adImpl.hidden();
                            }
                            MLog.info(GameAdApi.class.getSimpleName() , "banners hidden is call ");
                        }
                        break;
                }
            }
        };
        // Starts the first load 500 ms later: AdType.All maps to code 121, whose branch calls
        // loadAds(All).
        sendAdMessage(AdType.All, 500);


    }

    public static void loadAds(AdType adType){

        if (adController == null){
            return;
        }
        // All expands to the four concrete formats, so All itself is never passed to the
        // controller.
        if (adType == AdType.All){
            adController.loadAd(AdType.Banner);
            adController.loadAd(AdType.Inter);
            adController.loadAd(AdType.Video);
            adController.loadAd(AdType.Native);
        }else {
            adController.loadAd(adType);
        }
    }

    public static void refreshAdsAndSchedule() {

        if (adController != null) {
            adController.refreshAds();
        }

        // Reposting here keeps the seven-day cycle going after each refresh, whether or not a
        // controller is set.
        scheduleAdRefresh();
    }

    public static void refresh() {
        refreshAdsAndSchedule();
    }

    /**
     * Unlike showInterWithPos, this has no uiHandler null check, so init must have run first.
     */
    public static void showInterAfterDelay(String pos,Integer mesDelay) {
        MLog.info("show postInter:", pos);
        GameAdApi.posName = pos;
        GameAdApi.interPos = pos;
        uiHandler.removeMessages(115);
        uiHandler.sendEmptyMessageDelayed(115, mesDelay);
    }

    /**
     * Stores the listener before showing so onRewardSuccess or onRewardFailed can report the
     * outcome; always uses the placement "buff_mfzs", with adPosId as the tag.
     */
    public static void showRewardVideo(RewardListener rewardListener, String adPosId) {
        GameAdApi.rewardListener = rewardListener;
        GameAdApi.posName = adPosId;
        saveAdShownFlag();
        AdManager.instance().showPosAds("buff_mfzs", adPosId);
    }

    public static void showAd(AdType type) {

        showAdIfReady(type);
    }

    /**
     * True when no entry is stored under Constants.Keys, e.g. before saveAdShownFlag runs or after
     * its stored entry expires.
     */
    public static boolean isAdFlagUnset(){
        return StringUtils.isEmpty(CacheDiskUtils.getInstance().getString(Constants.Keys));
    }

    /**
     * Clearing after the call means a listener fires at most once; later callbacks with no
     * listener do nothing.
     */
    public static void onRewardSuccess(String posName){
        if (rewardListener != null){


            rewardListener.onReward(true, posName);
        }
        rewardListener = null;
    }

    public static boolean isVideoReady2() {
        return AdManager.instance().isVideoReady("buff_mfzs");
    }

    public static void setAdsCtr(int ctr) {
        adsCtr = ctr;
        Log.e("Holo_Debug", "ads_ctr " + adsCtr);
    }

    /**
     * The counter is stored before controller init, and the first banner is posted 30 s later even
     * without a controller.
     */
    public static void startAds(Activity activity, int ctr, boolean isTestMode) {
        setAdsCtr(ctr);
        if (adController != null) {
            adController.init(activity, ctr, isTestMode);
            scheduleAdRefresh();
        }
        scheduleBannerDelayed(30000);
    }

    public static void promptPurchase(String itemId){
        showBuyGemDialog(itemId);
    }
    public static void reloadAds(AdType adType){
        loadAds(adType);
    }

    public static void scheduleAdRefresh() {
        if (uiHandler==null){
            return;
        }
        uiHandler.removeMessages(290);
        uiHandler.sendEmptyMessageDelayed(290, getAdCacheDuration());
    }

    public static void scheduleBannerShort() {
        if (uiHandler==null){
            return;
        }
        if (!isAdDisabled()){
            uiHandler.removeMessages(114);
            uiHandler.sendEmptyMessageDelayed(114, 100);
        }
    }

    /**
     * Passes interPos as the pos argument too, so posName also becomes "intervalmainmenu";
     * refreshIntervalAd ignores its argument and comes here.
     */
    public static void scheduleIntervalMainMenu(){
        GameAdApi.interPos = "intervalmainmenu";
        showInterAfterDelay(interPos, 500);
    }

    /**
     * Carries the AdType in obj because codes 117 to 121 share one handler branch that needs it.
     */
    public static void sendAdMessage(AdType adType, long interval){
        if (uiHandler == null){
            return;
        }
        if (!isAdDisabled()){
            Message msg = new Message();
            msg.what = getMessageWhat(adType);
            msg.obj = adType;
            uiHandler.removeMessages(msg.what);
            uiHandler.sendMessageDelayed(msg, interval);
        }
    }
    /**
     * When the format is not ready it starts a load instead; for Video it also fails the pending
     * reward at once so the caller is not left waiting.
     */
    public static void showAdIfReady(AdType adType){
        if (!isAdDisabled()){
            if (adController == null){
                new StringBuilder().append("Attemt show Ads ").append(adType.toString());
            }else {
                if (canShowAd(adType)) {
                    adController.showAd(adType);
                } else {
                    adController.loadAd(adType);
                    if (adType == AdType.Video) {
                        onRewardFailed("暂无广告，请稍候再试！");
                    }
                }
            }
        }
    }
    public static boolean isAdDisabled(){
        return false;
    }

    /**
     * MUSIC_SW defaults to "1", so music resumes unless another value is stored; nothing happens
     * until SKUPlayerAcitvity.sInstance exists.
     */
    public static void syncBackgroundMusic() {
        if (SKUPlayerAcitvity.sInstance == null){
            return;
        }
        String mus = CacheDiskUtils.getInstance().getString("MUSIC_SW", "1");
        if (mus.equalsIgnoreCase("1")){
            BackgroundMusic.getInstance(SKUPlayerAcitvity.sInstance).resumeBackgroundMusic();
        }else {
            BackgroundMusic.getInstance(SKUPlayerAcitvity.sInstance).pauseBackgroundMusic();
        }
    }

    public static void showInterWithPos(String interPos, String pos) {
        MLog.info("show postInter:", interPos);
        if (uiHandler == null){
            return;
        }
        GameAdApi.posName = pos;
        GameAdApi.interPos = interPos;

        uiHandler.removeMessages(115);
        uiHandler.sendEmptyMessageDelayed(115, 500);
    }

    public static void hideBanners() {
        if (uiHandler == null){
            return;
        }
        uiHandler.removeMessages(2114);
        uiHandler.sendEmptyMessageDelayed(2114, 500);
    }

    /**
     * Stores "1" under Constants.Keys with a save time of 5; isAdFlagUnset reads the same key.
     */
    public static void saveAdShownFlag(){
        CacheDiskUtils.getInstance().put(Constants.Keys, "1", 5);
    }

    public static void onRewardFailed(String error) {
        toastOnUiThread(error);
        if (rewardListener != null){

            rewardListener.onReward(false,error);
        }
        rewardListener = null;
    }

    /**
     * With adSource set, the item is converted without asking; otherwise a dialog on
     * currentActivity converts it only when the positive button is pressed.
     */
    public static void showBuyGemDialog(String itemId) {
        if (adSource != null) {
            itemId2Type(itemId);

            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setTitle("购买宝石");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                itemId2Type(itemId);
            }
        });
        builder.create().show();
    }

}
