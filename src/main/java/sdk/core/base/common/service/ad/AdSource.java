package sdk.core.base.common.service.ad;

import app.sdk.core.base.module.api.LifecycleCallbacks;

/** Service key of the app-lifecycle service of ad sources (the ad mediation). */
public interface AdSource extends LifecycleCallbacks {
}
