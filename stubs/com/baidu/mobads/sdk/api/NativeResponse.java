// Stand-in for the Baidu Mobads SDK's native ad response (com.baidu.mobads.sdk.api.NativeResponse),
// which can't be had here: the material getters, bidding and view registration of one ad.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface NativeResponse {
    enum MaterialType {
        NORMAL,
        VIDEO,
        HTML,
        LIVE
    }

    interface AdInteractionListener {
        void onAdUnionClick();

        void onAdClick();

        void onADStatusChanged();

        void onADExposureFailed(int reason);

        void onADExposed();

        void adActReward(int type);

        void adActRewardSuccess();
    }

    interface AdDislikeListener {
        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();

        void onDislikeWindowShow();
    }

    interface AdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();

        void onADFunctionClick();
    }

    String getTitle();

    String getDesc();

    long getAppSize();

    String getIconUrl();

    String getImageUrl();

    int getMainPicWidth();

    int getMainPicHeight();

    List<String> getMultiPicUrls();

    String getBrandName();

    String getAppPackage();

    int getAdActionType();

    String getPublisher();

    String getAppPermissionLink();

    String getAppPrivacyLink();

    String getAppFunctionLink();

    Map<String, String> getExtras();

    MaterialType getMaterialType();

    String getAdMaterialType();

    int getStyleType();

    int getContainerWidth();

    int getContainerHeight();

    int getContainerSizeType();

    int getDuration();

    boolean isAutoPlay();

    boolean isNonWifiAutoPlay();

    int getRewardTime();

    String getRewardText();

    int getDownloadStatus();

    String getActButtonString();

    Object getAdDataForKey(String key);

    List<DislikeEvent> getDislikeList();

    String getECPMLevel();

    String getVideoUrl();

    String getBaiduLogoUrl();

    String getAdLogoUrl();

    boolean isAdAvailable(Context context);

    void setAdDislikeListener(AdDislikeListener listener);

    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
            AdInteractionListener listener);

    void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener);

    void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener);
}
