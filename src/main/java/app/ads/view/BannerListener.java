package app.ads.view;

import ads.mediation.base.ActivityHost;

public interface BannerListener {

    void show(ActivityHost activityHost);


    void setCloseListener(CloseListener listener);

    /**
     * dismiss ads view and release resources
     */
    void dismiss();

    void onClick();
}
