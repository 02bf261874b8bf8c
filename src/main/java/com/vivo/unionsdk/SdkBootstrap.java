package com.vivo.unionsdk;

import android.content.Context;

/** Sets up what the SDK's lookups need before the client starts. */
public class SdkBootstrap {
    public static void init(Context context) {
        ResourceLookup.init(context);
    }
}
