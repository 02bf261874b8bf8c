package sdk.platform.common.base.service.key;

import app.sdk.core.base.module.api.LifecycleCallbacks;

/** Service key of the app-lifecycle service of the analytics plugins. */
public interface ServiceKey extends LifecycleCallbacks {
}
