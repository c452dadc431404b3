/*
 * Handles native feed load results for a FeedAdLoader. A failure or a no-fill passes the SDK's
 * code and message to notifyError. A successful load wraps the first response in a NativeAdAdapter
 * and hands it, with the loader's paramsFunction, to setListeners.
 */
package ads.baidu.mediation;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;

import java.util.List;

public final class FeedLoadListener implements BaiduNativeManager.FeedAdListener {
    public final FeedAdLoader loader;

    @Override
    public final void onLpClosed() {
    }

    @Override
    public final void onNativeFail(int errorCode, String errorMsg, NativeResponse response) {
        loader.notifyError(errorCode, errorMsg);
    }

    @Override
    public final void onNativeLoad(List<NativeResponse> list) {
        FeedAdLoader feedAdLoader = loader;
        if (list != null && list.size() > 0) {
            // Only the first entry is used, and the cast throws ClassCastException if the SDK
            // returns a NativeResponse that is not an XAdNativeResponse.
            feedAdLoader.setListeners(new NativeAdAdapter(feedAdLoader, (XAdNativeResponse) list.get(0)), feedAdLoader.paramsFunction);
            return;
        }
        // A null or empty list is reported as error 80001, the same code the express listener
        // uses.
        feedAdLoader.notifyError(80001, "load成功，但list为空");
    }

    @Override
    public final void onNoAd(int errorCode, String errorMsg, NativeResponse response) {
        loader.notifyError(errorCode, errorMsg);
    }

    @Override
    public final void onVideoDownloadFailed() {
    }

    @Override
    public final void onVideoDownloadSuccess() {
    }

    /**
     * The context argument is accepted but not stored.
     */
    public FeedLoadListener(FeedAdLoader feedLoader, Context context) {
        loader = feedLoader;
    }
}
