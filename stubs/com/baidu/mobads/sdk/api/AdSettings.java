// Stand-in for the Baidu Mobads SDK's settings (com.baidu.mobads.sdk.api.AdSettings), which can't
// be had here.
package com.baidu.mobads.sdk.api;

public class AdSettings {
    /** The Baidu SDK version the app's adapter (9.4503.1) is built for, less the adapter revision. */
    private static final String SDK_VERSION = "9.4503";

    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
