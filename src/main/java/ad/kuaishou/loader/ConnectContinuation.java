/*
 * Supplies the ad SDK version as a Callable result; any Throwable from KsAdSDK.getSDKVersion,
 * errors included, yields the string "0.0" instead.
 */
package ad.kuaishou.loader;

import com.kwad.sdk.api.KsAdSDK;

import java.util.concurrent.Callable;

public final class ConnectContinuation implements Callable {
    public ConnectContinuation() {
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        try {
            return KsAdSDK.getSDKVersion();
        } catch (Throwable t) {
            return "0.0";
        }
    }
}
