/*
 * Manages floating icon ads for an ad controller. loadIconAD creates an SDK ad keyed by the
 * controller's ad id and starts loading it, and its listener reports ready, show, click, failure
 * and close back to that controller. openIconAd positions and shows a loaded ad, while closeIconAd
 * and clearTimeOutAd destroy it. One canLoadIconAD flag, shared by all ad ids, turns false once an
 * ad is ready; while it is false, a load request is stored in tADParam, and only closeIconAd
 * replays it. openADed, set by openIconAd, decides whether a later failure is a show failure or a
 * load failure.
 */
package ad.floaticon;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import app.sdk.core.SdkManager;
import app.config2.LogHelper;
import ads.mediation.base.ActivityHost;
import ads.mediation.base.AdController2;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * 浮标广告管理
 */
public class FloatIconAdManager {
    private static final String TAG = null;
    /**
     * 广告数组
     **/
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    //浮标广告
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    //是否打开过ad
    private boolean openADed;
    //关闭后需要重新加载的广告参数
    private AdController2 tADParam;
    /**
     * 是否可以请求
     **/
    private boolean canLoadIconAD = true;

    /**
     * Destroys and drops the ad stored for this ad id without notifying the controller, and allows
     * loading again. If no ad is stored, nothing changes, and a waiting request in tADParam is not
     * replayed here.
     */
    public void clearTimeOutAd(final AdController2 tADParam) {
        //当前位置是否加载过自己的素材
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(tADParam.getAdId());
        if (unifiedVivoFloatIconAd != null) {
            unifiedVivoFloatIconAd.destroy();
            iconAdArray.remove(tADParam.getAdId());
            canLoadIconAD = true;
        }
    }

    /**
     * 关闭浮标广告
     */
    public void closeIconAd(final AdController2 tADParam) {
        //获取到浮标广告
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(tADParam.getAdId());
        // Without a stored ad, only an error is reported, so any waiting load request keeps
        // waiting.
        if (unifiedVivoFloatIconAd == null) {
            tADParam.reportError(EncryptedStringDecoder.decode(new byte[]{}, 111), EncryptedStringDecoder.decode(new byte[]{}, 30), "", "");
            return;
        }

        // The controller hears of the close before the SDK object is destroyed and the flag
        // reopens loading.
        tADParam.notifyClosed();
        unifiedVivoFloatIconAd.destroy();
        iconAdArray.remove(tADParam.getAdId());
        canLoadIconAD = true;

        // The waiting request is cleared before replaying it so the next close cannot run it a
        // second time; since canLoadIconAD is now true, loadIconAD starts it at once.
        if (null != this.tADParam) {
            final AdController2 oldGM = this.tADParam;
            this.tADParam = null;
            loadIconAD(oldGM);
        }
    }

    /**
     * 加载浮标广告
     */
    public void loadIconAD(final AdController2 tADParam) {
        // Only the latest blocked request is kept: if A is ready and B then C are requested, C
        // overwrites B and only C is replayed on close.
        if (!canLoadIconAD) {
            this.tADParam = tADParam;
            return;
        }
        // Only the position id goes into the ad params, and the ad is built on the activity that
        // SdkManager reports as current.
        AdParams.Builder builder = new AdParams.Builder(tADParam.getPositionId());
        AdParams adParams = builder.build();
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = new UnifiedVivoFloatIconAd(SdkManager.instance().getCurrentActivity(), adParams, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdReady() {
                LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 98), StringDecoder2.decode(new byte[]{}, 191) + tADParam.getAdId());
                // Blocks every further load, for any ad id, until this ad is closed, cleared,
                // fails or the manager is destroyed.
                canLoadIconAD = false;
                tADParam.notifyLoaded();
                tADParam.notifyReady();
            }

            @Override
            public void onAdShow() {
                LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 233), EncryptedStringDecoder.decode(new byte[]{}, 134));
                tADParam.notifyShown();
                tADParam.notifyExposed();
            }

            @Override
            public void onAdClick() {
                LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 120), EncryptedStringDecoder.decode(new byte[]{}, 45));
                tADParam.notifyClicked();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 89), EncryptedStringDecoder.decode(new byte[]{}, 13) + vivoAdError.getCode() + StringDecoder2.decode(new byte[]{}, 153) + vivoAdError.getMsg());
                // The failed ad is removed without calling destroy, and loading is allowed again.
                iconAdArray.remove(tADParam.getAdId());
                canLoadIconAD = true;
                // A failure after openIconAd is reported as a show failure followed by a close;
                // otherwise it is reported as a load failure.
                if (openADed) {
                    tADParam.notifyShowFailed("" + vivoAdError.getCode(), vivoAdError.getMsg());
                    tADParam.notifyClosed();
                } else {
                    tADParam.notifyLoadFailed("" + vivoAdError.getCode(), vivoAdError.getMsg());
                }
            }

            @Override
            public void onAdClose() {
                LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 253), EncryptedStringDecoder.decode(new byte[]{}, 35));
                // Reset before closeIconAd so that a failure of the next ad loaded from the
                // replayed request counts as a load failure.
                openADed = false;
                closeIconAd(tADParam);
            }
        });
        // Stored by ad id before loading so that openIconAd and closeIconAd can find it; a second
        // load for the same id replaces the earlier entry.
        iconAdArray.put(tADParam.getAdId(), unifiedVivoFloatIconAd);
        unifiedVivoFloatIconAd.loadAd();
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        // Destroys every stored ad, then empties the map and reopens loading; tADParam and
        // openADed keep their values.
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.valueAt(i);
            if (unifiedVivoFloatIconAd != null) {
                unifiedVivoFloatIconAd.destroy();
            }
        }
        iconAdArray.clear();
        canLoadIconAD = true;
    }

    /**
     * 打开浮标广告
     */
    public void openIconAd(final AdController2 tADParam, ActivityHost activityHost) {
        // Checks run in order: host, its activity, then the loaded ad. Each reports its own error
        // and returns before anything is shown.
        final UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(tADParam.getAdId());
        //容器不为空
        if (activityHost == null) {
            tADParam.reportError(EncryptedStringDecoder.decode(new byte[]{}, 211), EncryptedStringDecoder.decode(new byte[]{}, 21), "", "");
            return;
        }
        //容器的activity不为空
        if (activityHost.getActivity() == null) {
            tADParam.reportError(EncryptedStringDecoder.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 226), "", "");
            return;
        }
        //广告未加载
        if (unifiedVivoFloatIconAd == null) {
            tADParam.reportError(EncryptedStringDecoder.decode(new byte[]{}, 75), StringDecoder2.decode(new byte[]{}, 172), "", "");
            return;
        }
        // Each size and margin value comes from a controller parameter. An empty string keeps
        // WRAP_CONTENT, and other text goes through Integer.parseInt, which throws on non-numeric
        // input. For example, width "120" and height "" give 120 by WRAP_CONTENT.
        FrameLayout.LayoutParams params = null;
        //容器非空
        String w = tADParam.getParam(EncryptedStringDecoder.decode(new byte[]{}, 176));
        int widthValue = FrameLayout.LayoutParams.WRAP_CONTENT;
        if (w.length() > 0) {
            widthValue = Integer.parseInt(w);
        }

        String h = tADParam.getParam(StringDecoder2.decode(new byte[]{}, 218));
        int heightValue = FrameLayout.LayoutParams.WRAP_CONTENT;
        if (h.length() > 0) {
            heightValue = Integer.parseInt(h);
        }
        params = new FrameLayout.LayoutParams(widthValue, heightValue);

        String _leftM = tADParam.getParam(StringDecoder2.decode(new byte[]{}, 160));
        int leftM = FrameLayout.LayoutParams.WRAP_CONTENT;
        if (_leftM.length() > 0) {
            leftM = Integer.parseInt(_leftM);
        }

        String _topm = tADParam.getParam(StringDecoder2.decode(new byte[]{}, 100));
        int topM = FrameLayout.LayoutParams.WRAP_CONTENT;
        if (_topm.length() > 0) {
            topM = Integer.parseInt(_topm);
        }

        params.setMargins(leftM, topM, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

        LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 5), EncryptedStringDecoder.decode(new byte[]{}, 166) + tADParam.getName()
                + EncryptedStringDecoder.decode(new byte[]{}, 62) + leftM
                + EncryptedStringDecoder.decode(new byte[]{}, 206) + topM
                + EncryptedStringDecoder.decode(new byte[]{}, 154) + widthValue
                + EncryptedStringDecoder.decode(new byte[]{}, 200) + heightValue);

        // Set before showAd so that a failure arriving while showing is reported as a show
        // failure.
        openADed = true;
        // showAd receives only the activity, leftM and topM.
        unifiedVivoFloatIconAd.showAd(activityHost.getActivity(), leftM, topM);
    }
}
