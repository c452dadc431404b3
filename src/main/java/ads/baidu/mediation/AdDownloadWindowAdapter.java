/*
 * Pauses the holder's native video view while the SDK's download window is open and resumes it
 * when the window closes. Permission, privacy and function-link callbacks are accepted and do
 * nothing.
 */
package ads.baidu.mediation;

import com.baidu.mobads.sdk.api.NativeResponse;

public final class AdDownloadWindowAdapter implements NativeResponse.AdDownloadWindowListener {
    /**
     * Its nativeView field must be non-null whenever the download window opens or closes.
     */
    public final NativeAdHolder owner;

    public AdDownloadWindowAdapter(NativeAdHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void adDownloadWindowShow() {
        this.owner.nativeView.pause();
    }

    @Override
    public final void adDownloadWindowClose() {
        this.owner.nativeView.resume();
    }

    @Override
    public final void onADPermissionShow() {
    }

    @Override
    public final void onADPermissionClose() {
    }

    @Override
    public final void onADPrivacyClick() {
    }

    @Override
    public final void onADFunctionClick() {
    }
}
