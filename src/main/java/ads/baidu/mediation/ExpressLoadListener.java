/*
 * Handles express-ad load results for a FeedAdLoader. A failure or a no-fill passes the SDK's code
 * and message to notifyError. A successful load wraps the first non-null response in an
 * ExpressAdHolder tied to the loader, then starts that response's render. Landing-page and video
 * download events are ignored.
 */
package ads.baidu.mediation;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;

import java.util.List;

public final class ExpressLoadListener implements BaiduNativeManager.ExpressAdListener {
    public final FeedAdLoader loader;

    @Override
    public final void onLpClosed() {
    }

    @Override
    public final void onNativeFail(int errorCode, String errorMsg, ExpressResponse response) {
        loader.notifyError(errorCode, errorMsg);
    }

    @Override
    public final void onNativeLoad(List<ExpressResponse> list) {
        FeedAdLoader feedAdLoader = loader;
        // A null or empty list counts as an error and is reported with code 80001.
        if (list != null && list.size() > 0) {
            for (ExpressResponse expressRes : list) {
                if (expressRes != null) {
                    ExpressAdHolder holder = new ExpressAdHolder(feedAdLoader, expressRes);
                    expressRes.render();
                    // Only the first non-null response is wrapped and rendered; later entries are
                    // ignored.
                    break;
                }
            }
            return;
        }
        feedAdLoader.notifyError(80001, "load成功，但list为空");
    }

    @Override
    public final void onNoAd(int errorCode, String errorMsg, ExpressResponse response) {
        loader.notifyError(errorCode, errorMsg);
    }

    @Override
    public final void onVideoDownloadFailed() {
    }

    @Override
    public final void onVideoDownloadSuccess() {
    }

    public ExpressLoadListener(FeedAdLoader feedLoader) {
        loader = feedLoader;
    }
}
