/*
 * Starts a full-screen video ad request through the SDK load manager, using a FullVideoAdHolder
 * whose listener receives the result along with the callback's mediation info.
 */
package ad.kuaishou.loader;

import util.AdLogger;

import app.taltevex.SecondaryLoaderTask;
import ads.config.AdConfig;
import app.mediation.MediationAdLoader;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

public final class FullVideoAdLoader {

    public final SecondaryLoaderTask callback;
    public boolean loaded;

    public FullVideoAdLoader(SecondaryLoaderTask mediationAdLoader) {
        this.callback = mediationAdLoader;
    }

    public final void loadFullScreenVideoAd2(AdConfig adConfig) {
        long placementId;
        MediationAdLoader mediationAdLoader = this.callback;
        try {
            // The placement ID comes from the callback's slotValues, not from the adConfig
            // argument, which only feeds the scene options and the holder; a null or unparsable ID
            // reports 80001 and returns.
            AdConfig slotConfig = (AdConfig) mediationAdLoader.slotValues;
            placementId = Long.valueOf(slotConfig != null ? slotConfig.getPlacementId() : null).longValue();
        } catch (Exception e) {
            mediationAdLoader.reportError(80001, "代码位不合法");
            return;
        }
        KsScene.Builder builder = new KsScene.Builder(placementId);
        CacheUiState.applyCommonOptions(builder, adConfig, "FULL_VIDEO");
        KsScene build = builder.build();
        FullVideoAdHolder adHolder = new FullVideoAdHolder(this, adConfig, mediationAdLoader.getMediationInfo());
        AdLogger.debug("TMe", "ks_KsFullVideoLoader loadAd");
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(build, adHolder.listener);
    }
}
