package mediation;

import app.sdk.bridge.MediationAdSlotAdapter;

import ads.config.AdConfig;

import android.content.Context;
import android.util.SparseArray;

import java.util.function.Function;

/**
 * Base of a loaded ad handed to the mediation SDK: it is built with the slot's config and the
 * ad's own callback, which receives the ad's events.
 */
public abstract class BaseAdAdapter extends MediationAdSlotAdapter {
    public BaseAdAdapter(AdConfig adConfig, Function callback) {
        super(adConfig, callback);
    }

    /** A loaded ad is not loaded again; the load request goes to its loader. */
    @Override
    public final void loadAd(AdConfig adConfig, Context context) {
    }

    /** Answers the ready-status query (8121) with the status code, 2 ready and 4 not ready. */
    public Object isReadyStatusForProto2(int status, SparseArray args, Class returnType) {
        return status;
    }
}
