/*
 * Schedules and shows a queue of overlay layers above a host view, grouped by scene. bind stores
 * the per-scene config queues from the AdModel, plus the renderer, callback and listener.
 * obtainView is then polled with a frame counter, either by a caller or by the one-second timer
 * that startAutoShow sets up for scene 2. When the head config's start time is reached, obtainView
 * hides the passed-in view, builds a FloatLayerAnimator and returns its layer view. Once the end
 * time passes, it reports the event, resets state and dequeues the config. The fields showing,
 * hidden, active, currentConfig and motion are shared by all of these calls.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.internal.host.FloatLayerHost;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.FloatLayerConfigInfo;
import com.vivo.ad.view.AdViewWrapper;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;
import com.vivo.mobilead.unified.base.view.render.FloatLayerRenderer;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class FloatLayerView extends FrameLayout {

    /**
     * 当前浮层的视图容器
     */
    private RelativeLayout layerContainer;

    /**
     * 当前是否正在展示浮层
     */
    private boolean showing;

    /**
     * 原视图已被隐藏，需要在浮层结束后恢复显示
     */
    private boolean hidden;

    /**
     * 当前的场景
     */
    private int scene;

    /**
     * 为true时不再展示新的浮层
     */
    private boolean active;

    /**
     * 已展现的浮层数量
     */
    private int shownCount;

    /**
     * 按场景保存的浮层配置
     */
    private LinkedHashMap<Integer, LinkedList<FloatLayerConfigInfo>> layerMap;

    /**
     * 当前的浮层配置
     */
    private FloatLayerConfigInfo currentConfig;

    /**
     *滑动浮窗的广告播放器
     */
    private FloatLayerAnimator motion;

    /**
     * 定时器
     */
    private ScheduledExecutorService scheduler;

    /**
     * 浮层的渲染器
     */
    private FloatLayerRenderer layerRenderer;

    /**
     * 主线程Handler
     */
    private Handler mainHandler;

    /**
     * 记录当前执行的帧
     */
    private int frameCount;

    /**
     * 广告数据集合
     */
    private AdModel adModel;

    /**
     * 广告的点击等回调到业务层
     */
    private AdActionCallback callback;

    /**
     * 传入的原视图
     */
    private View floatView;

    /**
     * 广告视图的事件监听器
     */
    private LayerListener listener;

    public FloatLayerView(Context context) {
        super(context);
}

    /**
     * This getter and the other motion getters return 0 while no animator exists, which is before
     * a layer starts or after resetState has released it.
     */
    public double getAngel() {
        return motion != null ? motion.getAngle() : 0;
    }

    public RelativeLayout getCurrentFloatLayer() {
        return layerContainer;
    }

    public double getDistance() {
        return motion != null ? motion.getDistance() : 0;
    }

    public FloatLayerConfigInfo getFloatLayerConfigInfo() {
        return currentConfig;
    }

    public double getSpeed() {
        return motion != null ? motion.getSpeed() : 0;
    }

    /**
     * The value 2 is the scene that onWindowFocusChanged, the empty-queue branch of obtainView and
     * startAutoShow all test for.
     */
    public static int getFloatlayerEndingScene() {
        return 2;
    }

    /**
     * 结束场景下失去焦点时结束浮层
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // finishLayer does nothing unless a layer is showing and the scene's queue still has
        // entries.
        if (scene == 2 && !hasFocus) {
            finishLayer();
        }
    }

    /**
     * 释放当前浮层并重置状态
     */
    private void resetState() {
        // Releasing and nulling the animator makes the motion getters fall back to 0 and lets a
        // later obtainView create a new one.
        if (motion != null) {
            motion.release();
            motion = null;
        }

        // The listener receives the scene most recently passed to obtainView.
        if (listener != null) {
            listener.onSceneChanged(scene);
        }

        showing = false;
        // Clearing currentConfig makes the next obtainView read the new head of the queue.
        currentConfig = null;
    }

    /**
     * 停止原视图的播放
     */
    private void stopPlayback() {
        // Only an AdViewWrapper can be stopped; any other view is left untouched.
        if (floatView instanceof AdViewWrapper) {
            ((AdViewWrapper) floatView).stop();
        }

    }

    /**
     * 停止定时器
     */
    private void stopScheduler() {
        if (scheduler != null) {
            // This cancels the repeating poll from startAutoShow, and nulling the field makes
            // repeated calls no-ops.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    public void bind(AdModel adModel, FloatLayerRenderer renderer, AdActionCallback callback, LayerListener listener) {
        this.adModel = adModel;
        LinkedHashMap<Integer, LinkedList<FloatLayerConfigInfo>> map = adModel.getFloatLayerMap();
        // A null or empty map keeps any layerMap bound earlier, so obtainView goes on using those
        // queues.
        if (map != null && map.size() > 0) {
            this.layerMap = map;
        }

        this.layerRenderer = renderer;
        this.callback = callback;
        this.listener = listener;
    }

    /**
     * 重置状态并停止定时器
     */
    public void release() {
        // It neither changes the queues nor restores the hidden view; finishLayer and onLayerShown
        // both call it.
        resetState();
        stopScheduler();
    }

    /**
     * 结束播放，停止当前，清空队列
     */
    public void finishLayer() {
        // Clearing active lets obtainView consider layers again, even if nothing is showing at the
        // moment.
        active = false;
        if (layerMap == null) {
            return;
        }
        LinkedList<FloatLayerConfigInfo> list = layerMap.get(scene);
        if (list != null && list.size() > 0 && showing) {
            // This drops every pending layer of the current scene, not only the one on screen.
            list.clear();

            // The value is the current layer's id, or an empty string when no config is set.
            notifyListener(StringDecoder2.decode(new byte[]{-40}, 234), currentConfig != null ? currentConfig.getId() : "");

            release();
        }
    }

    public void onLayerShown() {
        shownCount = 0;
        // While active is true, every obtainView call stops the timer and returns null, until
        // finishLayer clears the flag.
        active = true;
        // The original view is restored only when it was hidden because the last queued layer was
        // shown.
        if (showing && hidden && floatView != null) {
            floatView.setVisibility(View.VISIBLE);
            hidden = false;
        }

        notifyListener(StringDecoder2.decode(new byte[]{127}, 78), currentConfig != null ? currentConfig.getId() : "");

        // release clears showing, but the queue entry itself is not removed here.
        release();
    }

    private void notifyListener(String key, String value) {
        if (listener != null) {
            listener.onEvent(key, value);
        }
    }

    /**
     * Called once per tick with nextFrame as the current time. It returns the new layer view only
     * on the tick where a layer starts, and null otherwise.
     */
    public View obtainView(long nextFrame, int scene, View container) {
        // Stored so that stopPlayback acts on the latest view passed in; the timer path passes
        // null here.
        floatView = container;

        if (!active) {
            this.scene = scene;
            LinkedList<FloatLayerConfigInfo> list = layerMap.get(scene);
            if (list != null) {
                // nSize includes the head entry, so nSize > 1 below means at least one more layer
                // waits behind the one about to show.
                int nSize = list.size();
                if (showing) {
                    // The comparison is strict, so a config whose end time is 5 expires on the
                    // tick where nextFrame is 6.
                    if (currentConfig != null && currentConfig.getEndTime() < nextFrame) {
                        // 超时就退出
                        String durationKey = currentConfig.getId();
                        // Reports the expiry with the layer id, then drops the head so the next
                        // tick starts from the following entry.
                        notifyListener(EncryptedStringDecoder.decryptBase64(new byte[]{}, 196), durationKey);
                        resetState();
                        list.remove(0);
                        active = false;
                    }

                    // 队列用完退出
                    if (list.size() == 0) {
                        if (hidden && container != null) {
                            container.setVisibility(View.VISIBLE);
                        }
                        stopScheduler();
                        shownCount = 0;
                    }

                } else {
                    if (nSize > 0) {
                        // currentConfig stays set across ticks while it waits for its start time,
                        // so the head is read only once.
                        if (currentConfig == null) {
                            currentConfig = list.get(0);
                            if (currentConfig == null) {
                                return null;
                            }
                        }

                        // An invalid head is removed and this tick returns null; the next entry is
                        // tried only on the following tick.
                        if (!currentConfig.isValid()) {
                            // 无效的就跳过
                            list.remove(0);
                            currentConfig = null;
                            return null;
                        }

                        // For example, a config with start time 3 shows on the tick where
                        // nextFrame is 3 or more; earlier ticks return null and keep
                        // currentConfig.
                        if (currentConfig.getStartTime() <= nextFrame) {
                            showing = true;
                            // When more layers are queued, the original view is stopped. For the
                            // last layer it is marked hidden instead, so onLayerShown or an
                            // emptied queue can make it visible again.
                            if (nSize > 1) {
                                stopPlayback();
                            } else {
                                hidden = true;      // 最后一个浮层结束后恢复原视图
                            }

                            if (container != null) {
                                container.setVisibility(View.GONE);
                            }

                            motion = new FloatLayerAnimator(getContext(), adModel, DensityUtil2.getScreenWidth(getContext()), callback, currentConfig, layerRenderer);

                            // The count of layers started since the last reset; the pre-draw
                            // callback below passes it to the listener.
                            shownCount++;

                            // 创建运行对应图层
                            if (motion.getLayerView() != null) {
                                layerContainer = motion.getLayerView();
                                // The one-shot pre-draw listener removes itself, then reports the
                                // count, type and id once the layer is about to draw.
                                layerContainer.getViewTreeObserver()
                                        .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                            @Override
                                            public boolean onPreDraw() {
                                                layerContainer.getViewTreeObserver().removeOnPreDrawListener(this);

                                                if (listener != null) {
                                                    listener.onFailed(shownCount, currentConfig.getType(), currentConfig.getId());
                                                }
                                                return true;
                                            }
                                        });
                                return layerContainer;
                            }
                        }
                    } else {
                        // In scene 2, an empty queue also ends the timer-driven polling.
                        if (this.scene == 2) {
                            stopScheduler();
                        }
                    }
                }

            }
        } else {
            stopScheduler();
        }

        return null;
    }

    /**
     * 开启定时任务
     */
    public void startAutoShow(FloatLayerHost host) {
        // No timer starts unless scene 2 has queued layers.
        if (layerMap != null) {
            LinkedList<FloatLayerConfigInfo> list = layerMap.get(2);
            if (list != null && list.size() > 0) {
                finishLayer();

                // frameCount restarts at 0, so scene 2 start and end times count one-second ticks
                // from this call.
                frameCount = 0;
                shownCount = 0;

                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }

                // A single-thread scheduler fires at once and then every second. Each tick is
                // posted to the main thread because obtainView changes views.
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.scheduleAtFixedRate(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        mainHandler.post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                // A null container means no view is hidden or restored on this
                                // path.
                                View floatLayerView = obtainView(frameCount++, 2, null);
                                if (floatLayerView != null && host != null) {
                                    View view = host.getView();
                                    // The layer is attached only when the host view is a
                                    // ViewGroup, and onFloatLayerAdded follows each add.
                                    if (view instanceof ViewGroup) {
                                        ((ViewGroup) view).addView(floatLayerView);
                                        host.onFloatLayerAdded();
                                    }
                                }
                            }
                        });
                    }

                }, 0, 1, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * 广告视图的事件监听器
     */
    public interface LayerListener {

        /**
         * 浮层重置时回调当前场景
         */
        void onSceneChanged(int scene);

        /**
         * 浮层即将绘制时回调
         *
         * @param errorCode 已展现的浮层数量
         * @param frame 浮层配置的类型
         * @param desc 浮层配置的标识
         */
        void onFailed(int errorCode, int frame, String desc);

        /**
         * 上报浮层事件
         */
        void onEvent(String stage, String type);
    }

}
