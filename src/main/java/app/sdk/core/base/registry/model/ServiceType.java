package app.sdk.core.base.registry.model;

import app.sdk.core.base.module.api.LifecycleCallbacks;

/** Service key of the app-lifecycle service of the game's social bridge. */
public interface ServiceType extends LifecycleCallbacks {
}
