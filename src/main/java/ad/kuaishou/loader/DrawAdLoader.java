/*
 * Starts a draw-ad request: parses the placement ID, builds a KsScene from the AdConfig, and hands
 * a DrawAdListenerImpl to the SDK load manager. Failure to parse the ID or to get a manager is
 * reported to the AdLoaderTask with code 80001.
 */
package ad.kuaishou.loader;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import app.taltevex.AdLoaderTask;
import ads.config.AdConfig;

public final class DrawAdLoader {
    public final AdLoaderTask callback;
    /**
     * Copied into the listener when loadDrawAd runs, so changing it affects only later loads.
     */
    public boolean reportEnabled;

    public DrawAdLoader(AdLoaderTask adLoaderTask) {
        this.callback = adLoaderTask;
    }

    public final void loadDrawAd(AdConfig adConfig, Context context) {
        long placementId;
        AdLoaderTask adLoaderTask = this.callback;
        try {
            // A null or non-numeric ID throws here, reports 80001 and ends the load before any SDK
            // call.
            placementId = Long.valueOf(adConfig.getPlacementId()).longValue();
        } catch (Exception e) {
            adLoaderTask.reportError(80001, "代码位ID不合法");
            return;
        }
        KsScene.Builder builder = new KsScene.Builder(placementId);
        CacheUiState.applyCommonOptions(builder, adConfig, "DRAW");
        // Scene height, width and ad count are taken from the material-type, priority and
        // refresh-interval getters in that order.
        builder.height(adConfig.getMaterialType());
        builder.width(adConfig.getPriority());
        builder.adNum(adConfig.getRefreshInterval());
        KsScene build = builder.build();
        boolean enabled = this.reportEnabled;
        AdHolder adHolder = new AdHolder();
        // The listener reaches the task through this holder.
        adHolder.slot = adLoaderTask;
        DrawAdListenerImpl listener = new DrawAdListenerImpl(adHolder, context, adConfig, enabled);
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager != null) {
            loadManager.loadDrawAd(build, listener);
        } else if (adLoaderTask != null) {
            adLoaderTask.reportError(80001, "loadManager is null can not load ads");
        }
    }
}
