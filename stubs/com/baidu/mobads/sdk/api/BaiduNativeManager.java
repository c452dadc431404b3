// Stand-in for the Baidu Mobads SDK's native ad loader (com.baidu.mobads.sdk.api.BaiduNativeManager),
// which can't be had here. There is no network and no ad content: a load hands the listener one
// fresh response, on the main thread.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    public interface FeedAdListener {
        void onLpClosed();

        void onNativeFail(int errorCode, String errorMsg, NativeResponse response);

        void onNativeLoad(List<NativeResponse> list);

        void onNoAd(int errorCode, String errorMsg, NativeResponse response);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();
    }

    public interface ExpressAdListener {
        void onLpClosed();

        void onNativeFail(int errorCode, String errorMsg, ExpressResponse response);

        void onNativeLoad(List<ExpressResponse> list);

        void onNoAd(int errorCode, String errorMsg, ExpressResponse response);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();
    }

    private final Context context;
    private final String adPlaceId;
    private final Handler main = new Handler(Looper.getMainLooper());

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    /**
     * Empty here, while the real SDK records the app ID for its requests. setCacheVideoOnlyWifi
     * likewise ignores its flag, and both loads ignore the request parameters.
     */
    public void setAppSid(String appSid) {
    }

    public void setCacheVideoOnlyWifi(boolean onlyWifi) {
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        if (listener == null) {
            return;
        }
        if (adPlaceId == null || adPlaceId.isEmpty()) {
            main.post(() -> listener.onNoAd(-1, "adPlaceId is empty", null));
            return;
        }
        main.post(() -> listener.onNativeLoad(Collections.singletonList(new XAdNativeResponse())));
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        if (listener == null) {
            return;
        }
        if (adPlaceId == null || adPlaceId.isEmpty()) {
            main.post(() -> listener.onNoAd(-1, "adPlaceId is empty", null));
            return;
        }
        main.post(() -> listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context))));
    }
}
