/*
 * Callable that answers a status query about a FullVideoAdHolder, returning an Integer that
 * depends on type.
 */
package ad.kuaishou.loader;

import util.AdLogger;

import com.kwad.sdk.api.KsFullScreenVideoAd;

import java.util.concurrent.Callable;

public final class ReadyStateCallable implements Callable {
    public final int type;
    public final FullVideoAdHolder loader;

    public ReadyStateCallable(FullVideoAdHolder ksFullVideoLoader, int type) {
        this.type = type;
        this.loader = ksFullVideoLoader;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // type 0 reports whether the loaded ad can be shown, any other type the loader status
        switch (this.type) {
            case 0:
                FullVideoAdHolder ksFullVideoLoader = this.loader;
                // Dereferences the holder, so a null loader fails here with a
                // NullPointerException.
                ksFullVideoLoader.getClass();
                AdLogger.debug("TMe", "ks_KsFullVideoLoader isReadyStatus");
                KsFullScreenVideoAd ad = ksFullVideoLoader.ad;
                // The result is 2 only when an ad is held and the SDK reports it enabled; no ad or
                // a disabled ad gives 4.
                if (ad == null || !ad.isAdEnable()) {
                    return 4;
                }
                return 2;
            default:
                return this.loader.getStatus();
        }
    }
}
