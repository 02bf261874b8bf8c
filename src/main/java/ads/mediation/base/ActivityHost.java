package ads.mediation.base;

import android.app.Activity;
import android.view.View;

/**
 * Where a shown ad puts its view: the Activity it belongs to, and the place that takes the view
 * (tag = the container's ad type).
 */
public interface ActivityHost {

    void handleViewEvent(View view, String tag);

    Activity getActivity();
}
