/*
 * Loads a Baidu splash ad. It reads setting 17 from valueSet, builds request parameters from the
 * config, creates one SplashAd linked to a SplashAdListener, and then loads it either plainly or
 * as a bidding ad for the slot id. The listener and splashAd fields outlive a single load, so a
 * repeat call reuses the objects made the first time.
 */
package ads.baidu.mediation;

import util.AdLog;
import util.TypeCast;

import ads.config.AdConfig;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;

public final class SplashAdLoader extends AdLoader {
    public SplashAdListener listener;
    public SplashAd splashAd;

    @Override
    public final void load(AdConfig adConfig, Context context) {
        AdLog.logWithTag("TTMediationSDK", "BaiduSplashLoader realLoader adnId:" + getAdnId());

        int n = 3000;
        if (this.valueSet != null) {
            // 读取配置值（键 17，默认 3000）
            SparseArray<Object> map = this.valueSet.settings;
            if (null != map) {
                n = ((Integer) TypeCast.castOrDefault(map.get(17), Integer.class, 3000)).intValue();
            }
        }

        String adnId = getAdnId();
        RequestParameters parameters = AdUtils.buildRequestParameters(adConfig);
        // buildRequestParameters never returns null, so this fallback stays unused as long as it
        // keeps that behavior.
        if (parameters == null) {
            parameters = new RequestParameters.Builder()
                    .build();
        }

        initSplashAd(context, adConfig, adnId, parameters);
        // splashAd stays null only when initSplashAd received a null context and no ad had been
        // made before.
        if (this.splashAd == null) {
            notifyLoadFail(80006, "context is null");
            return;
        }

        String appSid = adConfig.getBaiduAppsId();
        // The app id is set only when it is non-empty, so the SDK's own default stays in place
        // otherwise.
        if (!TextUtils.isEmpty(appSid)) {
            this.splashAd.setAppSid(appSid);
        }

        // An empty slot id leads to a plain load; otherwise the slot id is passed to
        // loadBiddingAd.
        if (TextUtils.isEmpty(getSlotId())) {
            this.splashAd.load();
        } else {
            this.splashAd.loadBiddingAd(getSlotId());
        }
    }

    public final void initSplashAd(Context context, AdConfig adConfig, String adnId, RequestParameters parameters) {
        if (context != null) {
            // The listener is created once and then reused for each later call.
            if (this.listener == null) {
                this.listener = new SplashAdListener(this, adConfig, getAdLoaderCallback());
            }
            // The request start is reported on every call that has a context, even when splashAd
            // already exists.
            reportRequestStart(getAdnId(), isBiddingAd(), parameters);
            SplashAdListener splashAdListener_ = this.listener;
            // The listener takes a config only if it has none yet, so the first config given to it
            // stays.
            if (splashAdListener_ != null && splashAdListener_.valueSet == null && adConfig != null) {
                splashAdListener_.valueSet = adConfig;
            }
            // Built once from the application context. Later calls keep the first adnId,
            // parameters and listener.
            if (this.splashAd == null) {
                this.splashAd = new SplashAd(context.getApplicationContext(), adnId,
                        parameters, this.listener);
            }
            // Gives the listener its reference back to the ad it listens to.
            this.listener.splashAd = this.splashAd;
        }
    }
}
