/*
 * Static entry points that obtain the CacheManager singleton, which sets itself up on first use,
 * and pass the enabled check and the identifier lookup to it.
 */
package app.cache.observer;

import android.content.Context;

public class CacheFacade {


    /**
     * 查询OUID 机制是否开启
     */
    public static boolean isEnabled(Context context) {
        return CacheManager.getInstance(context).isEnabled();
    }

    /**
     * 获取OUID
     */
    public static String getOuid(Context context) {
        CacheManager cacheManager = CacheManager.getInstance(context);
        return cacheManager.getOuid();
    }

}
