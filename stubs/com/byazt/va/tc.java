// Stand-in for the GroMore/CSJ ad SDK's splash ad (com.byazt.va.tc in the app's SDK build), which
// can't be had here. It draws nothing: showSplashView reports the show at once and the close when
// the SDK's countdown would end, through the app's listener, on the main thread.
package com.byazt.va;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class tc {
    /** The SDK's splash interaction callbacks. */
    public interface SplashAdListener {
        void onSplashAdShow(tc ad);

        void onSplashAdClose(tc ad, int closeType);
    }

    /** closeType the SDK reports when the countdown ends. */
    public static final int CLOSE_TYPE_COUNTDOWN = 2;

    /** The SDK's default splash countdown. */
    private static final long COUNTDOWN_MILLIS = 5000L;

    private final MediationManager mediationManager = new MediationManager();
    private SplashAdListener listener;

    public MediationManager getMediationManager() {
        return mediationManager;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        if (container == null || !mediationManager.isReady()) {
            return;
        }
        mediationManager.markUsed();
        final SplashAdListener l = listener;
        if (l == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> l.onSplashAdShow(this));
        main.postDelayed(() -> l.onSplashAdClose(this, CLOSE_TYPE_COUNTDOWN), COUNTDOWN_MILLIS);
    }
}
