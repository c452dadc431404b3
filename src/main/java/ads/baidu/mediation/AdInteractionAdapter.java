/*
 * Forwards the SDK's native-ad interaction events to the owning holder: a click calls reportClick
 * and an exposure calls reportExposure. Union clicks, status changes, exposure failures and reward
 * callbacks are accepted and ignored.
 */
package ads.baidu.mediation;

import com.baidu.mobads.sdk.api.NativeResponse;

public final class AdInteractionAdapter implements NativeResponse.AdInteractionListener {
    public final NativeAdHolder owner;

    public AdInteractionAdapter(NativeAdHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdUnionClick() {
    }

    @Override
    public final void onAdClick() {
        this.owner.reportClick();
    }

    @Override
    public final void onADStatusChanged() {
    }

    @Override
    public final void onADExposureFailed(int reason) {
    }

    @Override
    public final void onADExposed() {
        owner.reportExposure();
    }

    @Override
    public final void adActReward(int type) {
    }

    @Override
    public final void adActRewardSuccess() {
    }
}
