package com.vivo.unionsdk.plugin.update;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/** Asks for a newer plugin client; no plugin update server is part of this build, so there is none to install. */
public class UpdateChecker {
    public static void checkUpdate(Context context) {
        LOG.i("UpdateChecker", "no plugin update source for " + context.getPackageName());
    }
}
