// Stand-in for the Baidu Mobads SDK's portrait video player callbacks
// (com.baidu.mobads.sdk.api.IFeedPortraitListener), which can't be had here.
package com.baidu.mobads.sdk.api;

public interface IFeedPortraitListener {
    void playRenderingStart();

    void playPause();

    void playResume();

    void playCompletion();

    void playError();

    void pauseBtnClick();
}
