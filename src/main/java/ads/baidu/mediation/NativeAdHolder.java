package ads.baidu.mediation;

import mediation.BaseAdAdapter;

import helpers.ButtonHelpers;

import ads.config.AdConfig;

import android.util.SparseArray;

import com.baidu.mobads.sdk.api.XNativeView;

import java.util.function.Function;

/**
 * A Baidu native ad with its own video view: clicks (1009) and exposures (1008) go to the ad's
 * callback, and the view is paused while the download window is open.
 */
public final class NativeAdHolder extends BaseAdAdapter {
    public XNativeView nativeView;

    public NativeAdHolder(AdConfig adConfig, Function callback) {
        super(adConfig, callback);
    }

    public final void reportClick() {
        sendEvent(1009);
    }

    public final void reportExposure() {
        sendEvent(1008);
    }

    private void sendEvent(int code) {
        if (invoker != null) {
            SparseArray<Object> array = new SparseArray<>();
            ButtonHelpers.putCall(code, array, -99999987, -99999985, Void.class);
            invoker.apply(array);
        }
    }
}
