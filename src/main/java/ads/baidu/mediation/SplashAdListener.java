/*
 * Turns Baidu's splash callbacks into calls on the loader or into event arrays sent through the
 * ad's callback Function. A bidding price is read only when the public splashAd field was set
 * before onADLoaded; otherwise no price is set.
 */
package ads.baidu.mediation;

import util.AdLog;

import helpers.ButtonHelpers;

import ads.config.AdConfig;

import android.util.SparseArray;

import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;

import java.util.function.Function;

/**
 * Relays the Baidu splash callbacks: the load result goes to the loader, the show (1008), click
 * (1009) and dismissal (1011) to the ad's callback.
 */
public final class SplashAdListener implements SplashInteractionListener {
    public final SplashAdLoader loader;
    public final Function callback;
    public AdConfig valueSet;
    public SplashAd splashAd;

    public SplashAdListener(SplashAdLoader loader, AdConfig valueSet, Function callback) {
        this.loader = loader;
        this.valueSet = valueSet;
        this.callback = callback;
    }

    @Override
    public final void onADLoaded() {
        AdLog.logWithTag("TTMediationSDK", "BaiduSplashLoader onADLoaded");
        // A bidding ad carries its price; a level that does not parse counts as 0.
        if (loader.isBiddingAd() && splashAd != null) {
            double price;
            try {
                // A level reading 120 gives a bid price of 120.0. Any exception from the
                // conversion leaves the price at 0.
                price = Double.valueOf(splashAd.getECPMLevel());
            } catch (Exception e) {
                price = 0D;
            }
            loader.setBidPrice(price);
        }
        // The loader itself is passed as the loaded ad, so the callback is registered against the
        // loader.
        loader.notifyLoadSuccess(loader, callback);
    }

    @Override
    public final void onAdFailed(String message) {
        AdLog.logWithTag("TTMediationSDK", "BaiduSplashLoader onAdFailed:" + message);
        // Every failure carries the fixed code 80001 together with Baidu's message.
        loader.notifyLoadFail(80001, message);
    }

    @Override
    public final void onAdPresent() {
        sendEvent(1008);
    }

    /**
     * Exposure sends nothing; the shown event comes from onAdPresent instead.
     */
    @Override
    public final void onAdExposed() {
    }

    @Override
    public final void onAdDismissed() {
        sendEvent(1011);
    }

    @Override
    public final void onAdClick() {
        sendEvent(1009);
    }

    /**
     * Landing-page close and cache results send no event.
     */
    @Override
    public final void onLpClosed() {
    }

    @Override
    public final void onAdCacheSuccess() {
    }

    @Override
    public final void onAdCacheFailed() {
    }

    private void sendEvent(int code) {
        // With a null callback the event is dropped silently.
        if (callback != null) {
            // A new array is built for each event, so no state is shared between events.
            SparseArray<Object> array = new SparseArray<>();
            ButtonHelpers.putCall(code, array, -99999987, -99999985, Void.class);
            callback.apply(array);
        }
    }
}
