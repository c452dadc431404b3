// Stand-in for the GroMore/CSJ ad SDK's reward video ad (com.byazt.va.u_2 in the app's SDK build),
// which can't be had here. It plays nothing: showRewardVideoAd reports show, reward and close
// through the app's listener, on the main thread, as the SDK does once a video has been watched.
package com.byazt.va;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class u_2 {
    /** The SDK's reward ad interaction callbacks. */
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onAdClose();
    }

    private final MediationManager mediationManager = new MediationManager();
    private RewardAdInteractionListener listener;

    public MediationManager getMediationManager() {
        return mediationManager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (!mediationManager.isReady()) {
            return;
        }
        mediationManager.markUsed();
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            l.onAdShow();
            l.onRewardArrived(true, 0, new Bundle());
            l.onAdClose();
        });
    }
}
