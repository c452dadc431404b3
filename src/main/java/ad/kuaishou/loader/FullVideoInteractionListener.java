/*
 * Turns the ad SDK's full-screen video playback and interaction callbacks into numbered events for
 * the mediation layer. Each callback logs, then, if the host's holder has a callback, builds a new
 * SparseArray, passes it to ButtonHelpers.fillEventParams with that callback's event code, two
 * fixed integers and Void.class, and hands the array to callback.apply. Nothing is stored between
 * callbacks, and each callback differs only in its event code.
 */
package ad.kuaishou.loader;

import util.AdLogger;

import android.util.SparseArray;

import com.kwad.sdk.api.KsFullScreenVideoAd;

import helpers.ButtonHelpers;

public final class FullVideoInteractionListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    /**
     * Its holder.callback is re-read on every event, so any event that arrives while that callback
     * is null is dropped, not queued.
     */
    public final AppListComposables host;

    public FullVideoInteractionListener(AppListComposables ksFullScreenAdListenerImpl) {
        this.host = ksFullScreenAdListenerImpl;
    }

    @Override // com.kwad.sdk.api.KsFullScreenVideoAd.FullScreenVideoAdInteractionListener
    public final void onAdClicked() {
        AdLogger.info("TMe", "ks_KsFullVideoLoader onAdClicked");
        AppListComposables ksFullScreenAdListenerImpl = this.host;
        if (ksFullScreenAdListenerImpl.holder.callback != null) {
            // A new array for each event keeps events from sharing or overwriting one another's
            // parameters.
            SparseArray<Object> sparseArray = new SparseArray<>();
            // A click is sent as event 1009.
            ButtonHelpers.fillEventParams(1009, sparseArray, -99999987, -99999985, Void.class);
            ksFullScreenAdListenerImpl.holder.callback.apply(sparseArray);
        }
    }

    @Override // com.kwad.sdk.api.KsFullScreenVideoAd.FullScreenVideoAdInteractionListener
    public final void onPageDismiss() {
        AdLogger.info("TMe", "ks_KsFullVideoLoader onPageDismiss");
        AppListComposables ksFullScreenAdListenerImpl = this.host;
        if (ksFullScreenAdListenerImpl.holder.callback != null) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            // Dismissal of the ad page is sent as 1014.
            ButtonHelpers.fillEventParams(1014, sparseArray, -99999987, -99999985, Void.class);
            ksFullScreenAdListenerImpl.holder.callback.apply(sparseArray);
        }
    }

    @Override // com.kwad.sdk.api.KsFullScreenVideoAd.FullScreenVideoAdInteractionListener
    public final void onSkippedVideo() {
        AdLogger.info("TMe", "ks_KsFullVideoLoader onSkippedVideo");
        AppListComposables ksFullScreenAdListenerImpl = this.host;
        if (ksFullScreenAdListenerImpl.holder.callback != null) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            // A skip is sent as 1037; this method sends no play-end event.
            ButtonHelpers.fillEventParams(1037, sparseArray, -99999987, -99999985, Void.class);
            ksFullScreenAdListenerImpl.holder.callback.apply(sparseArray);
        }
    }

    @Override // com.kwad.sdk.api.KsFullScreenVideoAd.FullScreenVideoAdInteractionListener
    public final void onVideoPlayEnd() {
        AdLogger.info("TMe", "ks_KsFullVideoLoader onVideoPlayEnd");
        AppListComposables ksFullScreenAdListenerImpl = this.host;
        if (ksFullScreenAdListenerImpl.holder.callback != null) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            // Playback reaching its end is sent as 1026.
            ButtonHelpers.fillEventParams(1026, sparseArray, -99999987, -99999985, Void.class);
            ksFullScreenAdListenerImpl.holder.callback.apply(sparseArray);
        }
    }

    @Override // com.kwad.sdk.api.KsFullScreenVideoAd.FullScreenVideoAdInteractionListener
    public final void onVideoPlayError(int errorCode, int extra) {
        AdLogger.info("TMe", "ks_KsFullVideoLoader onVideoPlayError");
        AppListComposables ksFullScreenAdListenerImpl = this.host;
        if (ksFullScreenAdListenerImpl.holder.callback != null) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            // Any playback error is sent as 1021, the same code whatever errorCode and extra hold.
            ButtonHelpers.fillEventParams(1021, sparseArray, -99999987, -99999985, Void.class);
            ksFullScreenAdListenerImpl.holder.callback.apply(sparseArray);
        }
    }

    @Override // com.kwad.sdk.api.KsFullScreenVideoAd.FullScreenVideoAdInteractionListener
    public final void onVideoPlayStart() {
        AdLogger.info("TMe", "ks_KsFullVideoLoader onVideoPlayStart");
        AppListComposables ksFullScreenAdListenerImpl = this.host;
        if (ksFullScreenAdListenerImpl.holder.callback != null) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            // Playback start is sent as 1008.
            ButtonHelpers.fillEventParams(1008, sparseArray, -99999987, -99999985, Void.class);
            ksFullScreenAdListenerImpl.holder.callback.apply(sparseArray);
        }
    }
}
