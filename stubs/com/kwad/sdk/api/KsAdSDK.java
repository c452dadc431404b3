// Stand-in for the Kuaishou ad SDK's entry class (com.kwad.sdk.api.KsAdSDK), which can't be had
// here.
package com.kwad.sdk.api;

public class KsAdSDK {
    /** The Kuaishou SDK version the app's adapter (5.3.20.1.1) is built for, less the adapter revision. */
    private static final String SDK_VERSION = "5.3.20.1";

    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
