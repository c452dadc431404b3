// Stand-in for the Baidu Mobads SDK's native video player callbacks
// (com.baidu.mobads.sdk.api.INativeVideoListener), which can't be had here.
package com.baidu.mobads.sdk.api;

public interface INativeVideoListener {
    void onRenderingStart();

    void onPause();

    void onResume();

    void onCompletion();

    void onError();
}
