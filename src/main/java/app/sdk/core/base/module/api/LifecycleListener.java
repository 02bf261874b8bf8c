/*
 * Adds nothing to the inherited lifecycle callbacks; it only names them as a type.
 */
package app.sdk.core.base.module.api;

public interface LifecycleListener extends LifecycleCallbacks {
}
