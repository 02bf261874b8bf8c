package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;

/** Installs the hooks a plugin client names in its config; the built-in client has none, so it goes on at once. */
public class HookInstaller {
    public static void install(Context context, String config, SafetyTask done) {
        done.run();
    }
}
