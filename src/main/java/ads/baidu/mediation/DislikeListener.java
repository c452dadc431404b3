/*
 * Passes a dislike-item click from the Baidu SDK to the invoker of its NativeAdAdapter. The show
 * and close events of the dislike window do nothing.
 */
package ads.baidu.mediation;

import app.sdk.bridge.MediationAdSlotAdapter;
import helpers.ButtonHelpers;

import android.util.SparseArray;

import com.baidu.mobads.sdk.api.NativeResponse;

public final class DislikeListener implements NativeResponse.AdDislikeListener {
    public final NativeAdAdapter ad;

    @Override
    public final void onDislikeItemClick(String s) {
        // The chosen item text s is not passed on; the callback gets only the event request.
        MediationAdSlotAdapter adapter = this.ad;
        // Without an invoker the click is dropped.
        if (adapter.invoker != null) {
            // 以事件码 1014 通知回调
            SparseArray<Object> array = new SparseArray<>();
            ButtonHelpers.putValueAndType(1014, array, -99999987, -99999985, Void.class);
            adapter.invoker.apply(array);
        }
    }

    @Override
    public final void onDislikeWindowClose() {
    }

    @Override
    public final void onDislikeWindowShow() {
    }

    public DislikeListener(NativeAdAdapter ad) {
        this.ad = ad;
    }
}
