/*
 * Turns exposure and click events from a Baidu native ad into event requests sent to the invoker
 * of its NativeAdAdapter, with exposure as 1008 and click as 1009. Reward, exposure-failure,
 * status-change and union-click events do nothing. With no invoker set, the events are dropped.
 */
package ads.baidu.mediation;

import app.sdk.bridge.MediationAdSlotAdapter;
import helpers.ButtonHelpers;

import android.util.SparseArray;

import com.baidu.mobads.sdk.api.NativeResponse;

import java.util.function.Function;

public final class NativeInteractionListener implements NativeResponse.AdInteractionListener {
    public final NativeAdAdapter ad;

    @Override
    public final void adActReward(int i) {
    }

    @Override
    public final void adActRewardSuccess() {
    }

    @Override
    public final void onADExposed() {
        // A raw Function, so apply is called without type checks.
        Function callback = ad.invoker;
        if (callback != null) {
            // 以事件码 1008 通知回调
            SparseArray<Object> array = new SparseArray<>();
            ButtonHelpers.putValueAndType(1008, array, -99999987, -99999985, Void.class);
            callback.apply(array);
        }
    }

    @Override
    public final void onADExposureFailed(int i) {
    }

    @Override
    public final void onADStatusChanged() {
    }

    @Override
    public final void onAdClick() {
        MediationAdSlotAdapter adapter = this.ad;
        if (adapter.invoker != null) {
            // 以事件码 1009 通知回调
            SparseArray<Object> array = new SparseArray<>();
            // Writes the two keys directly instead of going through putValueAndType.
            array.put(-99999987, 1009);
            // The type stored here is the primitive void.class, while the exposure and dislike
            // events store Void.class, so a receiver comparing types sees two different classes.
            array.put(-99999985, void.class);
            adapter.invoker.apply(array);
        }
    }

    @Override
    public final void onAdUnionClick() {
    }

    public NativeInteractionListener(NativeAdAdapter ad) {
        this.ad = ad;
    }
}
