/*
 * Renders an interactive ad animation inside a virtual-view template and turns taps, slides and
 * shakes on it into callbacks. The template engine first feeds attributes through the setAttribute
 * overloads, which either fill fields or defer expression values to the view cache.
 * onParseValueFinished then packs those fields into an InteractInfo with its InteractParams,
 * starts a one-time background prefetch of the animation file, and builds a ShakeManager for shake
 * types. bindAdModel relies on that state, so it must run afterwards: it loads the animation,
 * wires the shake and touch listeners, and reports through the RewardVideoCallback given to
 * setCallback.
 */
package com.vivo.mobilead.unified.base.interaction;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.InteractParams;
import com.vivo.ad.view.ShakeHandler;
import com.vivo.ad.view.ShakeManager;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.cache3.ResourceCache;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.request.HttpRequest;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.request.StreamRequest;
import com.vivo.mobilead.unified.base.dynamic.ClickHandler;
import com.vivo.mobilead.unified.base.vafstyle.RewardVideoCallback;
import com.vivo.mobilead.unified.base.vafstyle.VafParser;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class InteractView extends NativeViewBase {

    /**
     * Raw interaction type from the template; the shake, tap and interactive predicates and the
     * touch listener's special cases all branch on it.
     */
    private int type = -1;
    /**
     * Snapshot built by onParseValueFinished; null until then, in which case bindAdModel loops the
     * animation and skips the click threshold.
     */
    private com.vivo.ad.model.InteractInfo adInfo;
    private String imageUrl;
    /**
     * Delays and shake tuning keep these defaults unless the template sets them; all of them are
     * copied into InteractParams, but only some reach the ShakeManager.
     */
    private long startDelay = 500;
    private long endDelay = 500;
    private float shakeSpeed = 10;
    private float shakeRange = 15;
    private float shakeOffset = 10;
    private float shakeInterval = 5;
    private float shakeFactor = 5;

    /**
     * Touch area in view-local coordinates, scaled in place by mScaleFactor when values are
     * finalized; taps outside it are swallowed.
     */
    private com.vivo.ad.model.TouchArea rect;

    private ClickHandler clickHandler;
    private ShakeManager shakeManager;

    /**
     * The animation view doubles as this node's native view and receives the animation, loop mode,
     * shake manager and touch listener.
     */
    private com.vivo.ad.view.InteractAnimView lottieView;

    private RewardVideoCallback callback;

    /**
     * Attribute ids resolved once per instance from the context's string loader; the setAttribute
     * overloads compare incoming keys against them.
     */
    private int typeAttrId;
    private int imageUrlAttrId;
    private int startDelayAttrId;
    private int endDelayAttrId;
    private int shakeSpeedAttrId;
    private int imageAttrId;
    private int shakeOffsetAttrId;
    private int rectAttrId;
    private int intervalAttrId;
    private int factorAttrId;
    /**
     * Set on the first onParseValueFinished, so the prefetch below is submitted at most once per
     * view.
     */
    private boolean requested;
    /**
     * Last shake acceleration, written by the shake handler through setSensorValues and read back
     * by the getters.
     */
    private double sensorX;
    private double sensorY;
    private double sensorZ;

    public InteractView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);

        lottieView = new com.vivo.ad.view.InteractAnimView(context.forViewConstruction());
        // The base class exposes __mNative as this node's real view, so layout and visibility act
        // on the animation view.
        __mNative = lottieView;

        StringLoader strLoader = context.getStringLoader();
        // Each lookup passes false to getStringId; the keys are decoded at run time, and later
        // checks depend only on the returned ids.
        typeAttrId = strLoader.getStringId(StringDecoder2.decode(new byte[]{}, 154), false);
        imageUrlAttrId = strLoader.getStringId(EncryptedStringDecoder.decryptBase64(new byte[]{}, 39), false);
        startDelayAttrId = strLoader.getStringId(EncryptedStringDecoder.decryptBase64(new byte[]{}, 47), false);
        endDelayAttrId = strLoader.getStringId(EncryptedStringDecoder.decryptBase64(new byte[]{}, 240), false);
        shakeSpeedAttrId = strLoader.getStringId(EncryptedStringDecoder.decryptBase64(new byte[]{}, 195), false);
        imageAttrId = strLoader.getStringId(StringDecoder2.decode(new byte[]{}, 236), false);
        shakeOffsetAttrId = strLoader.getStringId(StringDecoder2.decode(new byte[]{}, 205), false);
        rectAttrId = strLoader.getStringId(StringDecoder2.decode(new byte[]{}, 141), false);
        intervalAttrId = strLoader.getStringId(StringDecoder2.decode(new byte[]{}, 192), false);
        factorAttrId = strLoader.getStringId(EncryptedStringDecoder.decryptBase64(new byte[]{}, 24), false);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isShakeable() {
        // Type checks delegate to InteractInfo, so they track whatever value type holds at the
        // moment of the call.
        return com.vivo.ad.model.InteractInfo.isShakeType(type);
    }

    public boolean isInteractive() {
        return com.vivo.ad.model.InteractInfo.isInteractType(type);
    }

    public void pauseAnimation() {
        lottieView.pauseAnimation();
    }

    public void stopAnimation() {
        lottieView.stopPlayback();
    }

    public void resumeAnimation() {
        lottieView.resumeAnimation();
    }

    @Override
    public void onParseValueFinished(float factor) {
        // Let the base class compute mScaleFactor first, because the touch area and the
        // ShakeManager are both sized from it.
        super.onParseValueFinished(factor);
        final com.vivo.ad.model.InteractInfo adInfo = new com.vivo.ad.model.InteractInfo();
        adInfo.setType(type);
        adInfo.setUrl(imageUrl);

        if (rect != null) {
            // Scales the parsed rect itself before handing it to adInfo, so adInfo and the tap
            // check share the same scaled object.
            rect.scale(mScaleFactor);
            adInfo.setTouchArea(rect);
        }

        // Example: with no shake attributes set, the params carry range 15, speed 10, offset 10,
        // interval 5, factor 5 and 500 ms start and end delays.
        InteractParams config = new InteractParams();
        config.setScaleFactor(mScaleFactor);
        config.setShakeRange(shakeRange);
        config.setStartDelay(startDelay);
        config.setShakeSpeed(shakeSpeed);
        config.setEndDelay(endDelay);
        config.setShakeOffset(shakeOffset);
        config.setShakeInterval(shakeInterval);
        config.setShakeFactor(shakeFactor);
        adInfo.setParams(config);

        // The field is published before the worker is submitted, so the worker reads whichever
        // InteractInfo is current when it runs.
        this.adInfo = adInfo;

        // 尽早预请求secondary缓存
        if (!requested) {
            requested = true;
            ThreadUtils2.runOnWorkerPool(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Read through the outer field rather than the captured local, so a later
                    // re-parse can change the URL before the worker runs.
                    com.vivo.ad.model.InteractInfo latestInfo = InteractView.this.adInfo;
                    if (latestInfo == null) {
                        return;
                    }
                    String adUrl = latestInfo.getUrl();
                    boolean needDownload = false;
                    if ((latestInfo != null && !TextUtils.isEmpty(adUrl))) {
                        // Downloads only when the URL is non-empty and the secondary cache lacks
                        // it, so an already cached animation costs no request.
                        needDownload = !ResourceCache.getInstance().containsInSecondary(adUrl);
                    }

                    if (needDownload) {
                        StreamRequest params = new StreamRequest(adUrl, null);
                        HttpRequest request = new HttpRequest(params);
                        try {
                            request.doRequest();
                        } catch (RequestException e) {
                            // 预加载失败时忽略
                        }
                    }
                }
            });
        }

        // The animation view receives the type before the shake setup, whatever the type is.
        lottieView.setType(adInfo.getType());

        // Only shake types get a ShakeManager; for every other type startShake, stopShake and the
        // shake listener in bindAdModel do nothing.
        if (isShakeable()) {
            shakeManager = new ShakeManager(mContext.forViewConstruction());
            shakeManager.setShakeOffset(config.getShakeOffset());
            shakeManager.setShakeRange(config.getShakeRange());
            shakeManager.setShakeSpeed(config.getShakeSpeed());
            shakeManager.setStartDelay(config.getStartDelay());
            shakeManager.setEndDelay(config.getEndDelay());
            // The shake factor is not passed here; it is used only as the slide threshold in
            // bindAdModel.
            shakeManager.setShakeInterval(config.getShakeInterval());
            lottieView.setShakeManager(shakeManager);
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // Base-class attributes win; this class looks at a key only when the base returns false.
        boolean handled = super.setAttribute(key, value);
        if (!handled) {
            if (key == typeAttrId) {
                // Expression values are queued in the view cache with a per-key tag for later
                // evaluation; a literal string for these keys is dropped but still reported as
                // handled.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, typeAttrId, value, 0);
                }
            } else if (key == imageUrlAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, imageUrlAttrId, value, 2);
                } else {
                    // Only the image URL accepts a plain string; every other numeric key needs its
                    // literal through a typed overload.
                    imageUrl = value;
                }
            } else if (key == startDelayAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, startDelayAttrId, value, 0);
                }
            } else if (key == endDelayAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, endDelayAttrId, value, 0);
                }
            } else if (key == shakeSpeedAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, shakeSpeedAttrId, value, 1);
                }
            } else if (key == imageAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, imageAttrId, value, 1);
                }
            } else if (key == rectAttrId) {
                // The rect is parsed straight from the string whether or not it is an expression.
                rect = parseRect(value);
            } else if (key == intervalAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, intervalAttrId, value, 1);
                }
            } else if (key == factorAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, factorAttrId, value, 1);
                }
            } else {
                // Unknown keys, including the shake-offset key in string form, are reported as
                // unhandled so the engine can try other setters.
                return handled;
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean handled = super.setAttribute(key, value);
        if (!handled) {
            if (key == shakeSpeedAttrId) {
                shakeSpeed = value;
            } else if (key == imageAttrId) {
                // The key held in imageAttrId sets the shake range, not an image.
                shakeRange = value;
            } else if (key == shakeOffsetAttrId) {
                // Plain float offsets are converted from dp to pixels; the PX and RP overloads
                // below instead take raw pixels or convert by rp2px.
                shakeOffset = Utils.dp2px(value);
            } else if (key == factorAttrId) {
                shakeFactor = value;
            } else if (key == intervalAttrId) {
                shakeInterval = value;
            } else {
                return handled;
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean handled = super.setAttribute(key, value);
        if (!handled) {
            if (key == typeAttrId) {
                // Integers set only the type and the two delays; other integer keys fall through
                // as unhandled.
                type = value;
            } else if (key == startDelayAttrId) {
                startDelay = value;
            } else if (key == endDelayAttrId) {
                endDelay = value;
            } else {
                return handled;
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean setPXAttribute(int key, int value) {
        boolean handled = super.setPXAttribute(key, value);
        if (!handled) {
            if (key == shakeOffsetAttrId) {
                shakeOffset = value;
            } else {
                return handled;
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean handled = super.setRPAttribute(key, value);
        if (!handled) {
            if (key == shakeOffsetAttrId) {
                shakeOffset = rp2px(value);
            } else {
                return handled;
            }
            handled = true;
        }
        return handled;
    }

    public boolean isTapEnabled() {
        return com.vivo.ad.model.InteractInfo.isTapType(type);
    }

    /**
     * Private accessor used by the touch listener so the anonymous class reads the live type.
     */
    private int getType() {
        return type;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean handled = super.setRPAttribute(key, value);
        if (!handled) {
            if (key == shakeOffsetAttrId) {
                shakeOffset = rp2px(value);
            } else {
                return handled;
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Registered with the template engine so that each matching template node creates a fresh
     * InteractView.
     */
    public static class Builder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new InteractView(context, cache);
        }
    }

    public void setCallback(RewardVideoCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns 0 in every case; nothing happens if no ShakeManager was built.
     */
    public int startShake() {
        if (shakeManager != null) {
            shakeManager.start();
        }
        return 0;
    }

    /** The acceleration of the last shake on each axis, as the shake handler measured it. */
    public void setSensorValues(double x, double y, double z) {
        sensorX = x;
        sensorY = y;
        sensorZ = z;
    }

    public double getSensorX() {
        return sensorX;
    }

    public double getSensorY() {
        return sensorY;
    }

    public double getSensorZ() {
        return sensorZ;
    }

    public double getClickValue() {
        // Without a click handler, which exists only for interactive types bound to a non-null
        // template view, this reports 0.
        if (clickHandler != null) {
            return clickHandler.getClickValue();
        }
        return 0;
    }

    public int stopShake() {
        if (shakeManager != null) {
            shakeManager.stop();
        }
        return 0;
    }

    private com.vivo.ad.model.TouchArea parseRect(String value) {
        return VafParser.parseRect(mContext, value);
    }

    public void bindAdModel(final com.vivo.ad.model.AdModel adModel, final ViewBase vafView) {
        // A null model leaves the view unbound and untouched; setBound(true) is called only when
        // every step below succeeds.
        if (adModel == null) {
            return;
        }
        try {
            // Plays the prefetched file from the secondary cache path, passing the URL as well.
            lottieView.loadAnimation(ResourceCache.getInstance().getSecondaryCachePath(mContext.forViewConstruction(), imageUrl), imageUrl);

            // Shake animations play once; every other type, or a missing adInfo, loops.
            if (adInfo != null && adInfo.getType() == com.vivo.ad.model.InteractInfo.TYPE_SHAKE) {
                lottieView.loop(false);
            } else {
                lottieView.loop(true);
            }

            if (shakeManager != null) {
                // The shake handler gets this view, so it can store sensor values here and report
                // through the callback.
                shakeManager.setListener(new ShakeHandler(mContext.forViewConstruction(), shakeManager, lottieView, null, this, callback, false));
            }

            TextDelegate textDelegate = new TextDelegate(lottieView);
            lottieView.setTextDelegate(textDelegate);
            textDelegate.setCacheText(true);

            // Tracks down, move and up in raw screen coordinates, sorting a release into a slide
            // or a tap.
            lottieView.setOnTouchListener(new View.OnTouchListener() {
                float downX;
                float downY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the event unconsumed: always for type 5, and for type
                    // 3 unless the model's landing-page value is 2.
                    if (getType() == 5 || (getType() == 3 && adModel.isLandingPage() != 2)) {
                        return false;
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getRawX();
                        downY = event.getRawY();
                        if (clickHandler != null) {
                            // Each new press restarts the click handler's path so the value is
                            // measured over this gesture only.
                            clickHandler.reset();
                            clickHandler.addPoint(new Pair<>(downX, downY));
                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float upX = event.getRawX();
                        float upY = event.getRawY();

                        if (clickHandler != null) {
                            clickHandler.addPoint(new Pair<>(upX, upY));
                        }

                        // Moves longer than 24 pixels count as slides; e.g. down at (100,100), up
                        // at (120,115) gives sqrt(400+225)=25, so the slide branch runs.
                        if (Math.sqrt(Math.pow(upX - downX, 2) + Math.pow(upY - downY, 2)) > 24) {
                            if (!isInteractive()) {
                                return true;
                            }

                            if (clickHandler == null) {
                                return true;
                            }

                            double value = clickHandler.getClickValue();
                            // The slide is ignored unless the handler's value passes its
                            // threshold, the shake factor times mScaleFactor, e.g. 5 × 2 = 10.
                            if (!clickHandler.meetsThreshold(value)) {
                                return true;
                            }

                            // Tap-enabled types report action 1 for a slide; all others report -1.
                            int actionId = isTapEnabled() ? 1 : -1;
                            if (callback != null) {
                                callback.onViewSlide(InteractView.this, isAutoDL(), VafParser.getActionString(InteractView.this),
                                        actionId, value, (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                            }
                        } else {
                            // Short releases are taps, reported only for tap-enabled types.
                            if (!isTapEnabled()) {
                                return true;
                            }

                            if (rect != null) {
                                // Local coordinates are compared, since the rect and the measured
                                // size are relative to this view.
                                float x = event.getX();
                                float y = event.getY();
                                // 不在响应区域内，不响应点击事件
                                if (y < rect.getTop() || y > getComMeasuredHeight() || y > rect.getHeight() + rect.getTop() || x < rect.getLeft() || x > getComMeasuredWidth() || x > rect.getWidth() + rect.getLeft()) {
                                    return true;
                                }
                            }

                            if (callback != null) {
                                callback.onViewClick(InteractView.this, isAutoDL(), VafParser.getActionString(InteractView.this), (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                            }
                        }

                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        float moveX = event.getRawX();
                        float moveY = event.getRawY();

                        if (clickHandler != null) {
                            clickHandler.addPoint(new Pair<>(moveX, moveY));
                        }
                    }
                    // Every event other than the early-return types is consumed, so touches never
                    // reach views beneath the animation.
                    return true;
                }
            });

            if (isInteractive()) {
                if (vafView != null) {
                    final View owner = vafView.getNativeView();
                    // Interactive types also track gestures on the template's own native view; the
                    // handler is stored so the slide check above can read its value.
                    ClickHandler clickHandler = new ClickHandler(this, owner, adModel);
                    clickHandler.setAutoDownload(isAutoDL());
                    clickHandler.setAction(VafParser.getActionString(this));
                    clickHandler.setType(type);
                    if (adInfo != null) {
                        final InteractParams config = adInfo.getParams();
                        if (config != null) {
                            // Without adInfo or params the handler keeps its own default
                            // threshold.
                            clickHandler.setThreshold(config.getShakeFactor() * mScaleFactor);
                        }
                    }
                    if (owner != null) {
                        owner.setOnTouchListener(clickHandler);
                    }
                    clickHandler.setCallback(callback);
                    this.clickHandler = clickHandler;
                } else {
                    // With no template view to attach to, this view's visibility is set to 2.
                    setVisibility(2);
                }
            }

            // For non-interactive types the template view's visibility is set to 2.
            if (!isInteractive() && vafView != null) {
                vafView.setVisibility(2);
            }

            adModel.setBound(true);
        } catch (Exception ignore) {
            // Any failure while binding sets both views' visibility to 2 and leaves the model
            // unbound.
            if (vafView != null) {
                vafView.setVisibility(2);
            }
            setVisibility(2);
        }
    }
}
