/*
 * Starts one Kuaishou ad request for a mediation slot. The placement id from the slot's config is
 * parsed to a long and a scene for a single ad is built. A config value then picks banner,
 * config-feed or native loading. Each SDK callback is given this loader, which keeps the slot
 * config and mediation function. Bad input is reported to the task as error 80001 and no request
 * is made.
 */
package ad.kuaishou.loader;

import app.taltevex.AdLoaderTask;

import app.mediation.MediationAdLoader;

import ads.config.AdConfig;

import adutil.ConfigReader;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

import java.lang.ref.WeakReference;
import java.util.function.Function;

public final class KsAdLoader {
    public final AdLoaderTask listener;
    public WeakReference contextRef;
    public Function adFunction;
    public boolean loaded;
    public AdConfig adSlot;

    public KsAdLoader(AdLoaderTask listener) {
        this.listener = listener;
    }

    public final void loadAd(AdConfig adConfig, Context context) {
        MediationAdLoader mediationLoader = this.listener;
        if (context != null) {
            this.adSlot = adConfig;
            this.adFunction = mediationLoader.getMediationInfo();
            long longValue;
            try {
                AdConfig slotConfig = (AdConfig) mediationLoader.slotValues;
                // A null or non-numeric id makes Long.valueOf throw, which ends the call with
                // error 80001 before any request.
                longValue = Long.valueOf(slotConfig != null ? slotConfig.getPlacementId() : null);
            } catch (Exception e) {
                mediationLoader.reportError(80001, "\u5e7f\u544a\u4f4did\u9519\u8bef");
                return;
            }
            KsScene.Builder builder = new KsScene.Builder(longValue).adNum(1);
            CacheUiState.applyOptions(builder, adConfig, "BANNER");
            KsScene scene = builder.build();
            boolean hasItems = adConfig.hasAdItems();
            int adType = 0;
            // Key 8094 is read only when items exist and defaults to 0. Only the value 4 leads to
            // the feed/native branch; anything else loads a banner.
            if ((hasItems ? ((Integer) ConfigReader.getValue(adConfig.cacheItems.get(8094), Integer.class, Integer.valueOf(0))).intValue() : 0) == 4) {
                if (adConfig.hasAdItems()) {
                    // Key 8085 chooses the format: 1 for config feed, 2 for native; other values
                    // are reported as an error.
                    adType = (Integer) ConfigReader.getValue(adConfig.cacheItems.get(8085), Integer.class, 0);
                }
                if (adType == 1) {
                    float ecpm = adConfig.getEcpm();
                    if (ecpm > 0.0F) {
                        // Scales by screen density and rounds, e.g. 100.4 at density 2 gives (int)
                        // 201.3 = 201. Values of 0 or less leave the width unset.
                        scene.setWidth((int) (ecpm * context.getResources().getDisplayMetrics().density + 0.5f));
                    }
                    KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new IssueRecommendationsContent(this));
                    return;
                }
                if (adType == 2) {
                    KsAdSDK.getLoadManager().loadNativeAd(scene, new CacheManager(this));
                    return;
                }
                mediationLoader.reportError(80001, "\u5e7f\u544a\u7c7b\u578b\u9519\u8bef");
                return;
            }
            KsAdSDK.getLoadManager().loadBannerAd(scene, new IdleCheckContinuation(this));
            return;
        }
        mediationLoader.reportError(80001, "context is null or adSlotValueSet is null");
    }
}
