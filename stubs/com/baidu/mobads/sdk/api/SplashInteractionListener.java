// Stand-in for the Baidu Mobads SDK's splash callbacks
// (com.baidu.mobads.sdk.api.SplashInteractionListener), which can't be had here.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onADLoaded();

    void onAdFailed(String message);

    void onAdPresent();

    void onAdExposed();

    void onAdDismissed();

    void onAdClick();

    void onLpClosed();

    void onAdCacheSuccess();

    void onAdCacheFailed();
}
