/*
 * Turns a dislike-item selection on an express ad into one call through the holder's invoker,
 * tagged with code 1014 by ButtonHelpers. Opening and closing of the dislike window are ignored.
 */
package ads.baidu.mediation;

import app.sdk.bridge.MediationAdSlotAdapter;
import helpers.ButtonHelpers;

import android.util.SparseArray;

import com.baidu.mobads.sdk.api.ExpressResponse;

public final class ExpressDislikeAdapter implements ExpressResponse.ExpressDislikeListener {
    public final ExpressAdHolder owner;

    public ExpressDislikeAdapter(ExpressAdHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onDislikeWindowShow() {
    }

    @Override
    public final void onDislikeItemClick(String reason) {
        MediationAdSlotAdapter adapter = this.owner;
        // The chosen reason string is not forwarded, and nothing is sent while the holder has no
        // invoker.
        if (null != adapter.invoker) {
            SparseArray<Object> data = new SparseArray<>();
            ButtonHelpers.putCall(1014, data, -99999987, -99999985, Void.class);
            adapter.invoker.apply(data);
        }
    }

    @Override
    public final void onDislikeWindowClose() {
    }

}
