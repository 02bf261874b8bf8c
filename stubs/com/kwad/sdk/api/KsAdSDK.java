// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): the SDK's entry point.
package com.kwad.sdk.api;

public class KsAdSDK {
    /** The version of this stand-in; no ad SDK of this maker is linked in. */
    public static String getSDKVersion() {
        return "0.0.0-standin";
    }
}
