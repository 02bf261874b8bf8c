/*
 * Base class for plugins that LifecycleManager creates by reflection; its two flags record which
 * one-time entry point has already run.
 */
package app.lifecycle;

import android.content.Context;

public abstract class ModuleBase {


    /**
     * 是否执行了 {@link ModuleBase#reInit(Context)} 方法
     */
    public boolean isExecReInit;


    /**
     * 是否执行了 {@link ModuleBase#init(Context)}方法
     */
    public boolean isExecInit;


    public abstract void reInit(Context context);

    public abstract void init(Context context);
}
