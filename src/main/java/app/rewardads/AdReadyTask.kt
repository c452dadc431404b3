/*
 * Finishes a reward-ad load on behalf of RewardAdManager by storing the ad, stopping the timeout,
 * clearing the loading flag and pending result, and passing the ad to the pending AdRequestTask.
 * With kind 0 that happens only when the ad's mediation manager exists and reports ready.
 * Otherwise the ad is just cached and the timeout stays armed.
 */
package app.rewardads

import com.byazt.va.u_2

// Hands a loaded ad to the pending callback; kind 0 waits until the mediation manager is ready.
class AdReadyTask(
    val manager: RewardAdManager,
    val ad: u_2,
    val kind: Int
) : Runnable {
    override fun run()
    {
        when (kind) {
            0 -> {
                manager.rewardAd = ad
                val mediationManager = ad.mediationManager
                if (mediationManager != null) {
                    if (mediationManager.isReady) {
                        manager.cancelTimeout()
                        manager.loading = false
                        manager.rewardAd = ad
                        // The callback is read and both pending fields are cleared before it is
                        // invoked, so a callback that starts a new request keeps its own state.
                        val onAdLoaded = manager.pendingCallback
                        manager.pendingCallback = null
                        manager.pendingResult = null
                        onAdLoaded?.invoke(ad)
                    }
                }
            }

            else -> {
                manager.cancelTimeout()
                manager.loading = false
                manager.rewardAd = ad
                val onAdLoaded = manager.pendingCallback
                manager.pendingCallback = null
                manager.pendingResult = null
                onAdLoaded?.invoke(ad)
            }
        }
    }
}
