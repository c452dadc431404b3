// Stand-in for the Baidu Mobads SDK's native video view (com.baidu.mobads.sdk.api.XNativeView),
// which can't be had here. It plays nothing (no network): render() reports the rendering start to
// the video listener once an ad is set.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.RelativeLayout;

public class XNativeView extends RelativeLayout {
    public interface INativeViewClickListener {
        void onNativeViewClick(XNativeView view);
    }

    private NativeResponse nativeItem;
    private boolean videoMute;
    private INativeVideoListener videoListener;
    private INativeViewClickListener clickListener;
    private boolean paused;

    public XNativeView(Context context) {
        super(context);
    }

    public void setNativeItem(NativeResponse item) {
        this.nativeItem = item;
    }

    public void setVideoMute(boolean mute) {
        this.videoMute = mute;
    }

    public void setNativeVideoListener(INativeVideoListener listener) {
        this.videoListener = listener;
    }

    public void setNativeViewClickListener(INativeViewClickListener listener) {
        this.clickListener = listener;
        setOnClickListener(listener == null ? null : v -> listener.onNativeViewClick(this));
    }

    public void render() {
        if (nativeItem != null && videoListener != null) {
            post(videoListener::onRenderingStart);
        }
    }

    public void pause() {
        if (!paused) {
            paused = true;
            if (videoListener != null) {
                videoListener.onPause();
            }
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            if (videoListener != null) {
                videoListener.onResume();
            }
        }
    }
}
