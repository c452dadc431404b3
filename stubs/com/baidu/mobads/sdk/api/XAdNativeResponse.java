// Stand-in for the Baidu Mobads SDK's native ad response (com.baidu.mobads.sdk.api.XAdNativeResponse),
// which can't be had here. It carries no material (no network): the getters give empty values, a
// registered view reports its exposure through the listener on the main thread, and bidding
// results are acknowledged through the bidding listener.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XAdNativeResponse implements NativeResponse {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdDislikeListener dislikeListener;

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public long getAppSize() {
        return 0L;
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public int getMainPicWidth() {
        return 0;
    }

    @Override
    public int getMainPicHeight() {
        return 0;
    }

    @Override
    public List<String> getMultiPicUrls() {
        return Collections.emptyList();
    }

    @Override
    public String getBrandName() {
        return "";
    }

    @Override
    public String getAppPackage() {
        return "";
    }

    @Override
    public int getAdActionType() {
        return 0;
    }

    @Override
    public String getPublisher() {
        return "";
    }

    @Override
    public String getAppPermissionLink() {
        return "";
    }

    @Override
    public String getAppPrivacyLink() {
        return "";
    }

    @Override
    public String getAppFunctionLink() {
        return "";
    }

    @Override
    public Map<String, String> getExtras() {
        return Collections.emptyMap();
    }

    @Override
    public MaterialType getMaterialType() {
        return MaterialType.NORMAL;
    }

    @Override
    public String getAdMaterialType() {
        return "";
    }

    @Override
    public int getStyleType() {
        return 0;
    }

    @Override
    public int getContainerWidth() {
        return 0;
    }

    @Override
    public int getContainerHeight() {
        return 0;
    }

    @Override
    public int getContainerSizeType() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public boolean isAutoPlay() {
        return false;
    }

    @Override
    public boolean isNonWifiAutoPlay() {
        return false;
    }

    @Override
    public int getRewardTime() {
        return 0;
    }

    @Override
    public String getRewardText() {
        return "";
    }

    @Override
    public int getDownloadStatus() {
        return 0;
    }

    @Override
    public String getActButtonString() {
        return "";
    }

    @Override
    public Object getAdDataForKey(String key) {
        return null;
    }

    @Override
    public List<DislikeEvent> getDislikeList() {
        return Collections.emptyList();
    }

    @Override
    public String getECPMLevel() {
        return "";
    }

    @Override
    public String getVideoUrl() {
        return "";
    }

    @Override
    public String getBaiduLogoUrl() {
        return "";
    }

    @Override
    public String getAdLogoUrl() {
        return "";
    }

    @Override
    public boolean isAdAvailable(Context context) {
        return context != null;
    }

    @Override
    public void setAdDislikeListener(AdDislikeListener listener) {
        this.dislikeListener = listener;
    }

    @Override
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
            AdInteractionListener listener) {
        if (container == null || listener == null) {
            return;
        }
        // Exposure is reported on the next main-thread message as soon as a non-null container and
        // listener are given, and clicks on clickViews or creativeViews never reach the listener;
        // the SDK instead reports exposure once the view is actually shown on screen, and reports
        // clicks on those views.
        main.post(listener::onADExposed);
    }

    @Override
    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        if (listener != null) {
            listener.onBiddingResult(true, "", null);
        }
    }

    @Override
    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        if (listener != null) {
            listener.onBiddingResult(true, "", null);
        }
    }
}
