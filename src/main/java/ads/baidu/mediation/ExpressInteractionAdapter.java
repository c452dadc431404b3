/*
 * Bridges express-ad callbacks to the holder. Clicks and exposures are each sent as one coded call
 * through the holder's invoker, and the render result goes to the holder's loader as load success
 * or load failure. So a load counts as successful only once rendering succeeds, not when the fetch
 * alone returns.
 */
package ads.baidu.mediation;

import app.sdk.bridge.MediationAdSlotAdapter;
import helpers.ButtonHelpers;

import android.util.SparseArray;
import android.view.View;

import com.baidu.mobads.sdk.api.ExpressResponse;

public final class ExpressInteractionAdapter implements ExpressResponse.ExpressInteractionListener {
    public final ExpressAdHolder owner;
    public ExpressInteractionAdapter(ExpressAdHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdUnionClick() {
    }

    @Override
    public final void onAdClick() {
        MediationAdSlotAdapter adapter = this.owner;
        // With no invoker the click is dropped; the click code 1009 and the exposure code 1008 are
        // the only difference between these two callbacks.
        if (null != adapter.invoker) {
            SparseArray<Object> data = new SparseArray<>();
            ButtonHelpers.putCall(1009, data, -99999987, -99999985, Void.class);
            adapter.invoker.apply(data);
        }
    }

    @Override
    public final void onAdExposed() {
        MediationAdSlotAdapter adapter = this.owner;
        if (null != adapter.invoker) {
            SparseArray<Object> data = new SparseArray<>();
            ButtonHelpers.putCall(1008, data, -99999987, -99999985, Void.class);
            adapter.invoker.apply(data);
        }
    }

    @Override
    public final void onAdRenderSuccess(View view, float width, float height) {
        ExpressAdHolder owner = this.owner;
        // The rendered view and its size are unused; the loader receives the holder and its
        // invoker.
        owner.loader.notifyLoadSuccess(owner, owner.invoker);
    }

    @Override
    public final void onAdRenderFail(View view, String message, int code) {
        this.owner.loader.notifyLoadFail(code, message);
    }
}
