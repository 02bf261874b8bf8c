/*
 * Runs when the ad controller is destroyed: it drops the slot from the manager's view and ad maps
 * and stops the tracked video, swallowing any teardown failure.
 */
package ad.floaticon;

import ads.mediation.base.AdController2;

public class AdCloseHandler implements AdController2.AdDestroyListener {
    public final AdLoadListener loadListener;

    public AdCloseHandler(AdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onDestroy() {

        try {

            loadListener.manager.mNativeViews.remove(loadListener.adController.getId());
            loadListener.manager.mNativeBeans.remove(loadListener.adController.getId());

            // closeMsg acts on the manager's one shared video view, not on this controller's own
            // ad.
            loadListener.manager.closeMsg(loadListener.adController);
        } catch (Throwable e) {
            // 关闭时的异常忽略
        }


    }
}
