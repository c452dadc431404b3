package ads.baidu.mediation;

import mediation.BaseAdAdapter;
import helpers.ButtonHelpers;

import android.util.SparseArray;

import com.baidu.mobads.sdk.api.NativeResponse;

/**
 * Reports a dislike choice to the adapter callback as event 1014. Window show and close are
 * ignored.
 */
public final class DislikeListener implements NativeResponse.AdDislikeListener {
    public final NativeAdAdapter ad;

    @Override
    public final void onDislikeItemClick(String s) {
        BaseAdAdapter adapter = this.ad;
        // With no callback registered, the dislike event is dropped.
        if (adapter.callback != null) {
            // 以事件码 1014 通知回调
            SparseArray<Object> array = new SparseArray<>();
            ButtonHelpers.putValueAndType(1014, array, -99999987, -99999985, Void.class);
            adapter.callback.apply(array);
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
