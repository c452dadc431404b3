// Stand-in for the Baidu Mobads SDK's splash ad (com.baidu.mobads.sdk.api.SplashAd), which can't be
// had here. It draws nothing (no network): a load reports the ad loaded, show reports present and
// exposure at once and the dismissal when the SDK's countdown would end, through the listener, on
// the main thread.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
    /** The SDK's default splash countdown. */
    private static final long COUNTDOWN_MILLIS = 5000L;

    private final String adPlaceId;
    private final SplashInteractionListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private boolean shown;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters,
            SplashInteractionListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
    }

    public void load() {
        if (listener == null) {
            return;
        }
        if (adPlaceId == null || adPlaceId.isEmpty()) {
            main.post(() -> listener.onAdFailed("adPlaceId is empty"));
            return;
        }
        main.post(() -> {
            loaded = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void loadBiddingAd(String bidResponse) {
        load();
    }

    public void show(ViewGroup container) {
        if (container == null || !loaded || shown || listener == null) {
            return;
        }
        shown = true;
        main.post(() -> {
            listener.onAdPresent();
            listener.onAdExposed();
        });
        main.postDelayed(listener::onAdDismissed, COUNTDOWN_MILLIS);
    }

    public String getECPMLevel() {
        return "";
    }
}
