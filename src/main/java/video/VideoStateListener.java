package video;

import util.AdLog;

import com.baidu.mobads.sdk.api.INativeVideoListener;

/**
 * Logs the Baidu native video player's state changes; kind tags which ad view it was set on.
 */
public final class VideoStateListener implements INativeVideoListener {
    public final int kind;

    public VideoStateListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onRenderingStart() {
        AdLog.log("baidu video(" + kind + ") onRenderingStart");
    }

    @Override
    public void onPause() {
        AdLog.log("baidu video(" + kind + ") onPause");
    }

    @Override
    public void onResume() {
        AdLog.log("baidu video(" + kind + ") onResume");
    }

    @Override
    public void onCompletion() {
        AdLog.log("baidu video(" + kind + ") onCompletion");
    }

    @Override
    public void onError() {
        AdLog.log("baidu video(" + kind + ") onError");
    }
}
