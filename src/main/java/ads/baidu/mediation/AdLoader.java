package ads.baidu.mediation;

import app.sdk.bridge.MediationAdSlotAdapter;

import util.AdLog;

import ads.config.AdConfig;

import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;

import java.util.function.Function;

/**
 * Base of the Baidu loaders: the mediation SDK's load request (8241) reaches load, and the
 * loader reports back through the slot's invoker.
 */
public abstract class AdLoader extends MediationAdSlotAdapter {
    public abstract void load(AdConfig config, Context context);

    @Override
    public final void loadAd(AdConfig adConfig, Context context) {
        load(adConfig, context);
    }

    /** Registers the loaded ad with its callback and reports the load (8128, then 8107). */
    public final void notifyLoadSuccess(Object ad, Function callback) {
        setListeners(ad, callback);
    }

    /** Reports the load failure (8108) with the SDK's code and message. */
    public final void notifyLoadFail(int code, String message) {
        notifyError(code, message);
    }

    /** Logs the request about to be sent to the Baidu SDK. */
    public final void reportRequestStart(String adnId, boolean isBidding, RequestParameters parameters) {
        AdLog.log("baidu request adnId:" + adnId + " isBidding:" + isBidding + " extras:"
                + (parameters != null ? parameters.getExtras() : null));
    }
}
