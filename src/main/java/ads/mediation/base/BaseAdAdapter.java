/*
 * Routes ad work from a controller to format-specific agents, which concrete adapters supply by
 * assigning the public agent fields. Each of loadAD, openAD, closeAD and clearTimeOutAd reads the
 * controller's source name, maps it to a small branch index with a hashCode switch, confirms the
 * branch with equals, and calls one agent. loadAD can first postpone itself through
 * Handlers.postDelayed while baseInitAgent is not yet initialized or a load delay is set, then
 * retries through the same method. Lifecycle and application hooks are no-ops here, so subclasses
 * override only the ones they need.
 */
package ads.mediation.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder;
import ads.mediation.adapter.agent.AdAgent;
import ads.mediation.adapter.agent.BannerAgent;
import ads.mediation.adapter.agent.InitAgent;
import ads.mediation.adapter.agent.InterstitialAgent;
import ads.mediation.adapter.agent.MsgAgent;
import ads.mediation.adapter.agent.RewardVideoAgent;
import ads.mediation.adapter.agent.SplashAgent;
import ads.video.view.FeedAdView;
import app.config2.Handlers;
import app.config2.LogHelper;

/**
 * 广告SDK适配器
 */
public abstract class BaseAdAdapter {

    /**
     * The agent fields are null unless a subclass assigns them; every routing method checks for
     * null and skips the call.
     */
    public BannerAgent baseBannerAgent;
    public SplashAgent baseSplashAgent;
    public MsgAgent baseMsgAgent;
    public RewardVideoAgent baseRewardVideoAgent;
    public InterstitialAgent baseIntersitialAgent;

    /**
     * The initialized flag on this agent gates both loadAdSource and the retry loop in loadAD;
     * when the field is null, initialization counts as complete.
     */
    public InitAgent baseInitAgent;

    /**
     * Subclasses must return a name for their SDK adapter.
     */
    public abstract String getName();

    /**
     * @param activity activity
     */
    public boolean init(Activity activity) {
        // The default reports success; subclasses that need setup with the activity override this.
        return true;
    }

    ;

    /**
     * 初始化未完成时，加载广告源配置
     *
     * @param source 广告源
     */
    public void loadAdSource(NativeAdConfig source) {

        // Sources are forwarded only while initialization is pending; once initialized, or with no
        // init agent, the call does nothing. The callback overrides no methods, so only its
        // defaults apply.
        if (baseInitAgent != null && !baseInitAgent.initialized) {
            baseInitAgent.loadSource(source, new InitAgent.LoadCallback() {
            });
        }
    }

    /**
     * Zero means no extra delay; any other value makes loadAD postpone the next load once and then
     * reset it to zero.
     */
    private int delayLoadAdTime = 0;

    /**
     * Returns the pending delay without clearing it; only the runnable scheduled in loadAD resets
     * it.
     */
    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * Takes effect on the next loadAD call; a load already scheduled keeps the delay it was given.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    /**
     * 检查广告
     */
    public abstract void checkAD(final AdController2 ad);

    /**
     * activity的生命周期：onResume, onPause, onDestroy
     */
    public void onResume() {
        // do nothing
    }

    ;

    /**
     * A no-op by default, like onResume.
     */
    public void onPause() {
        // do nothing
    }

    /**
     * A no-op by default; subclasses that hold agent resources release them here.
     */
    public void onDestroy() {
        // do nothing
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onBackPressed() {
        return false;
    }


    /**
     * An empty hook called with the Application; subclasses override it for application-level
     * setup.
     */
    public void applicationOnCreate(Application app) {

    }

    /**
     * An empty hook that receives both the Application and its base context.
     */
    public void applicationAttachBaseContext(Application app, Context base) {

    }


    /**
     * 加载广告
     *
     * @param ad AdController2
     */
    public void loadAD(final AdController2 ad) {
        // TAG is an instance field, so it is already set before any method runs, though it is
        // declared further down.
        LogHelper.logInfo(TAG, EncryptedStringDecoder.decode(new byte[]{}, 159) + ad.getSourceName());
        final String name = ad.getSourceName();

        // Two reasons to wait are checked: initialization still pending, or a nonzero
        // delayLoadAdTime. Either one sends the call down the deferred path.
        if ((baseInitAgent != null && !baseInitAgent.initialized) || (delayLoadAdTime != 0)) {
            LogHelper.logInfo(TAG, ad.getLogPrefix() +
                    EncryptedStringDecoder.decode(new byte[]{}, 186) + ad.getSourceName());
            // Captured at scheduling time, so the runnable knows whether this wait was for
            // initialization or for the configured delay.
            final boolean initPending = baseInitAgent != null && !baseInitAgent.initialized;
            // Example: with delayLoadAdTime 3 and init done, the delay is 3000, the runnable
            // resets the field to 0, and the retry dispatches. If init is pending, the delay is
            // 2000 and the field is kept, so after init finishes the retry still waits the
            // configured delay once.
            final Runnable action = new Runnable() {
                @Override
                public void run() {
                    // The delay is cleared only after a wait spent on it; otherwise a delay set
                    // during initialization would be lost.
                    if (!initPending) {
                        delayLoadAdTime = 0;
                    }
                    loadAD(ad);
                }
            };
            // Pending initialization takes precedence and polls every 2000 with no retry limit.
            // Otherwise the delay is delayLoadAdTime times 1000.
            Handlers.postDelayed(action,
                    baseInitAgent != null && !baseInitAgent.initialized ? 2000 : (delayLoadAdTime * 1000));
        } else {
            // Reached only when initialization is finished and no delay is pending.
            dispatchToAgent(name, ad);
        }
    }

    /**
     * 根据播放源，转发到对应的agent
     *
     * @param name String
     * @param ad   AdController2
     */
    private void dispatchToAgent(final String name, final AdController2 ad) {
        // Each case confirms its name with equals, because different strings can share a hashCode;
        // a matching hash with a different string yields -1.
        int index = 3;
        switch (name.hashCode()) {
            case -1643404568:
                index = name.equals(StringDecoder.decode(new byte[]{}, 110)) ? 0 : -1;
                break;
            case -1396342996:
                index = name.equals(EncryptedStringDecoder.decode(new byte[]{}, 9)) ? 1 : -1;
                break;
            case -985760068:
                index = name.equals(EncryptedStringDecoder.decode(new byte[]{}, 252)) ? 2 : -1;
                break;
            case -895866265:
                index = name.equals(StringDecoder.decode(new byte[]{}, 232)) ? 3 : -1;
                break;
            case 108417:
                index = name.equals(StringDecoder.decode(new byte[]{}, 92)) ? 4 : -1;
                break;
            case 3091780:
                index = name.equals(StringDecoder.decode(new byte[]{}, 156)) ? 5 : -1;
                break;
            case 3226745:
                index = name.equals(StringDecoder.decode(new byte[]{}, 100)) ? 6 : -1;
                break;
            case 112202875:
                index = name.equals(EncryptedStringDecoder.decode(new byte[]{}, 226)) ? 7 : -1;
                break;
            case 115328330:
                index = name.equals(EncryptedStringDecoder.decode(new byte[]{}, 222)) ? 8 : -1;
                break;
            case 433879839:
                index = name.equals(EncryptedStringDecoder.decode(new byte[]{}, 230)) ? 9 : -1;
                break;
            case 797318756:
                index = name.equals(EncryptedStringDecoder.decode(new byte[]{}, 143)) ? 10 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Most names go to the message agent, each through a different load variant. Banner,
        // interstitial, splash and reward video get their own agents.
        switch (index) {
            case 0:
                if (baseMsgAgent != null) baseMsgAgent.loadStandard(ad);
                break;
            case 1:
                if (baseBannerAgent != null) baseBannerAgent.load(ad);
                break;
            case 2:
                if (baseIntersitialAgent != null) baseIntersitialAgent.load(ad);
                break;
            case 3:
                if (baseSplashAgent != null) baseSplashAgent.load(ad);
                break;
            case 4:
                if (baseMsgAgent != null) baseMsgAgent.load(ad);
                break;
            case 5:
                if (baseMsgAgent != null) baseMsgAgent.loadExpress(ad);
                break;
            case 6:
            // Two different source names share the template load path.
            case 10:
                if (baseMsgAgent != null) baseMsgAgent.loadTemplate(ad);
                break;
            case 7:
                if (baseRewardVideoAgent != null) baseRewardVideoAgent.load(ad);
                break;
            case 8:
                if (baseMsgAgent != null) baseMsgAgent.loadCustom(ad);
                break;
            case 9:
                if (baseIntersitialAgent != null) baseIntersitialAgent.loadFullScreen(ad);
                break;
            // Any name not recognized falls here and is reported to the controller as an error; a
            // recognized name whose agent is null is skipped without a report.
            default:
                ad.reportError("", EncryptedStringDecoder.decode(new byte[]{}, 21));
                break;
        }
    }

    /**
     * 加载并显示广告
     *
     * @param ad AdController2
     */
    public void loadAndShowAD(AdController2 ad) {

    }

    /**
     * 显示广告
     *
     * @param ad AdController2
     */
    public void openAD(final AdController2 ad, ActivityHost callback) {
        LogHelper.logInfo(TAG, StringDecoder.decode(new byte[]{}, 127) + ad.getSourceName());
        final String name = ad.getSourceName();

        int index;
        // This switch recognizes fewer names than the load dispatch, so some names accepted by
        // loadAD are reported as errors here.
        switch (name.hashCode()) {
            case -1643404568:
                index = name.equals(EncryptedStringDecoder.decode(new byte[]{}, 153)) ? 0 : -1;
                break;
            case -1396342996:
                index = name.equals(StringDecoder.decode(new byte[]{}, 243)) ? 1 : -1;
                break;
            case -985760068:
                index = name.equals(EncryptedStringDecoder.decode(new byte[]{}, 116)) ? 2 : -1;
                break;
            case -895866265:
                index = name.equals(StringDecoder.decode(new byte[]{}, 245)) ? 3 : -1;
                break;
            case 112202875:
                index = name.equals(EncryptedStringDecoder.decode(new byte[]{}, 79)) ? 4 : -1;
                break;
            case 433879839:
                index = name.equals(StringDecoder.decode(new byte[]{}, 199)) ? 5 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            // The name in this branch is recognized, yet it calls no agent and reports no error.
            case 0:
                break;
            case 1:
                if (baseBannerAgent != null)
                    baseBannerAgent.show(ad, callback);
                break;
            case 2:
                if (baseIntersitialAgent != null)
                    baseIntersitialAgent.show(ad);
                break;
            case 3:
                if (baseSplashAgent != null)
                    baseSplashAgent.showAd(ad, callback);
                break;
            case 4:
                if (baseRewardVideoAgent != null)
                    baseRewardVideoAgent.show(ad);
                break;
            case 5:
                if (baseIntersitialAgent != null)
                    baseIntersitialAgent.showFullScreen(ad);
                break;
            // Names that match no branch are reported to the controller.
            default:
                ad.reportError("", EncryptedStringDecoder.decode(new byte[]{}, 166));
                break;
        }
    }

    /**
     * 打开闪屏
     */
    public void openSplash(String type, String pack, String clazz, String extra) {
        // A splash needs no controller here; it is driven only by the type, pack, clazz and extra
        // values.
        if (baseSplashAgent != null) {
            // Gives the splash agent the current init agent right before showing, so it sees the
            // latest initialization state.
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.show(type, pack, clazz, extra);
        } else {
            LogHelper.logDebug(TAG, EncryptedStringDecoder.decode(new byte[]{}, 165));
        }
    }

    /**
     * 关闭广告
     *
     * @param ad AdController2
     */
    public void closeAD(final AdController2 ad) {
        LogHelper.logInfo(TAG, EncryptedStringDecoder.decode(new byte[]{}, 107) + ad.getSourceName());
        final String name = ad.getSourceName();

        int index;
        // Only five names can be closed; message-agent formats fall to the error report.
        switch (name.hashCode()) {
            case -1396342996:
                index = name.equals(EncryptedStringDecoder.decode(new byte[]{}, 209)) ? 0 : -1;
                break;
            case -985760068:
                index = name.equals(EncryptedStringDecoder.decode(new byte[]{}, 6)) ? 1 : -1;
                break;
            case -895866265:
                index = name.equals(StringDecoder.decode(new byte[]{}, 120)) ? 2 : -1;
                break;
            case 112202875:
                index = name.equals(StringDecoder.decode(new byte[]{}, 222)) ? 3 : -1;
                break;
            case 433879839:
                index = name.equals(StringDecoder.decode(new byte[]{}, 60)) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                if (baseBannerAgent != null)
                    baseBannerAgent.close(ad);
                break;

            case 1:
                if (baseIntersitialAgent != null)
                    baseIntersitialAgent.close(ad);
                break;

            // The splash agent closes without the controller, unlike the other agents.
            case 2:
                if (baseSplashAgent != null)
                    baseSplashAgent.close();
                break;

            case 3:
                if (baseRewardVideoAgent != null)
                    baseRewardVideoAgent.close(ad);
                break;

            case 4:
                if (baseIntersitialAgent != null)
                    baseIntersitialAgent.closeFullScreen(ad);
                break;

            default:
                ad.reportError("", StringDecoder.decode(new byte[]{}, 229));
        }
    }

    /**
     * 清除定时器
     * @param ad AdController2
     */
    public void clearTimeOutAd(AdController2 ad) {
        LogHelper.logInfo(TAG, StringDecoder.decode(new byte[]{}, 118) + ad.getSourceName());
        final String name = ad.getSourceName();
        int index = 11;
        // This table covers the widest set of names, since every format that loads may hold a
        // timeout.
        switch (name.hashCode()) {
            case -2143881299:
                index = name.equals(StringDecoder.decode(new byte[]{}, 4)) ? 0 : -1;
                break;
            case -1733298371:
                index = name.equals(EncryptedStringDecoder.decode(new byte[]{}, 27)) ? 1 : -1;
                break;
            case -1396342996:
                index = name.equals(StringDecoder.decode(new byte[]{}, 102)) ? 2 : -1;
                break;
            case -985760068:
                index = name.equals(StringDecoder.decode(new byte[]{}, 219)) ? 3 : -1;
                break;
            case -895866265:
                index = name.equals(StringDecoder.decode(new byte[]{}, 244)) ? 4 : -1;
                break;
            case 108417:
                index = name.equals(EncryptedStringDecoder.decode(new byte[]{}, 168)) ? 5 : -1;
                break;
            case 3091780:
                index = name.equals(EncryptedStringDecoder.decode(new byte[]{}, 38)) ? 6 : -1;
                break;
            case 3226745:
                index = name.equals(StringDecoder.decode(new byte[]{}, 165)) ? 7 : -1;
                break;
            case 112202875:
                index = name.equals(EncryptedStringDecoder.decode(new byte[]{}, 249)) ? 8 : -1;
                break;
            case 115328330:
                index = name.equals(StringDecoder.decode(new byte[]{}, 48)) ? 9 : -1;
                break;
            case 433879839:
                index = name.equals(StringDecoder.decode(new byte[]{}, 9)) ? 10 : -1;
                break;
            case 797318756:
                index = name.equals(EncryptedStringDecoder.decode(new byte[]{}, 131)) ? 11 : -1;
                break;
            case 2027751386:
                index = name.equals(StringDecoder.decode(new byte[]{}, 231)) ? 12 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // All the agent types are handled through the shared AdAgent type, so a single
        // clearTimeout call at the end serves every branch.
        AdAgent agent;
        // The message agent handles the most names, including the branch for index 9, which is
        // kept as a separate case with the same result.
        switch (index) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 11:
            case 12:
                agent = baseMsgAgent;
                // A missing agent returns quietly, without the error report that an unknown name
                // receives.
                if (agent == null) {
                    return;
                }
                break;

            case 2:
                agent = baseBannerAgent;
                if (agent == null) {
                    return;
                }
                break;

            case 3:
            case 10:
                agent = baseIntersitialAgent;
                if (agent == null) {
                    return;
                }
                break;

            case 4:
                agent = baseSplashAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 8:
                agent = baseRewardVideoAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 9:
                agent = baseMsgAgent;
                if (agent == null) {
                    return;
                }
                break;

            // Returns after reporting, so clearTimeout is never reached with an unassigned agent.
            default:
                ad.reportError("", StringDecoder.decode(new byte[]{}, 222));
                return;
        }
        // The controller's extra value is passed to the agent as the timeout identifier.
        agent.clearTimeout(ad.getExtra());
    }

    /**
     * 获取原生广告
     */
    public FeedAdView getNativeAd(AdController2 ad) {
        // Returns null unless a subclass supplies native feed views.
        return null;
    }

    /**
     * Set while the base class is being constructed, so an override of getLogTag runs before the
     * subclass's own fields are initialized and must not depend on them.
     */
    public String TAG = getLogTag();

    /**
     * Subclasses override this to give their log lines their own tag.
     */
    public String getLogTag() {
        return BaseAdAdapter.class.getSimpleName();
    }
}
