// Stand-in for the GroMore/CSJ ad SDK's ad loader, which can't be had here. There is no network
// and no ad content: a load hands the listener a fresh ad object, on the main thread, in the
// order the SDK reports it.
package com.byazt.va;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import f2.b;

public class TTAdNative {
    /** The SDK's reward video load callbacks. */
    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(u_2 ad);

        void onRewardVideoCached(u_2 ad);
    }

    /** The SDK's splash load callbacks. */
    public interface CSJSplashAdListener {
        void onSplashLoadFail(int code, String message);

        void onSplashRenderSuccess(tc ad);
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(b adSlot, RewardVideoAdListener listener) {
        if (listener == null) {
            return;
        }
        if (adSlot == null || adSlot.a == null || adSlot.a.isEmpty()) {
            main.post(() -> listener.onError(40006, "code id is empty"));
            return;
        }
        u_2 ad = new u_2();
        // The video is "cached" in a later message than the load, as the SDK reports it once the
        // material has been fetched.
        main.post(() -> {
            listener.onRewardVideoAdLoad(ad);
            main.post(() -> {
                ad.getMediationManager().markMaterialReady();
                listener.onRewardVideoCached(ad);
            });
        });
    }

    public void loadSplashAd(b adSlot, CSJSplashAdListener listener, int timeoutMillis) {
        if (listener == null) {
            return;
        }
        if (adSlot == null || adSlot.a == null || adSlot.a.isEmpty()) {
            main.post(() -> listener.onSplashLoadFail(40006, "code id is empty"));
            return;
        }
        tc ad = new tc();
        main.post(() -> {
            ad.getMediationManager().markMaterialReady();
            listener.onSplashRenderSuccess(ad);
        });
    }
}
