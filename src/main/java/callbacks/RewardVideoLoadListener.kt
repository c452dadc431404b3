package callbacks

import app.rewardads.AdReadyTask
import app.rewardads.RewardAdManager
import com.byazt.va.TTAdNative
import com.byazt.va.u_2

/**
 * The reward video load listener of RewardAdManager (kind 3). Each SDK callback is handed to the
 * manager's main-thread handler: a loaded ad goes to AdReadyTask kind 0 (waits for the mediation
 * manager to be ready), a cached one to kind 1, and an error ends the load as a failure.
 */
class RewardVideoLoadListener(
    private val manager: RewardAdManager,
    private val kind: Int,
) : TTAdNative.RewardVideoAdListener {
    override fun onError(code: Int, message: String?) {
        manager.handler.post {
            manager.loading = false
            manager.dispatchFailure()
        }
    }

    override fun onRewardVideoAdLoad(ad: u_2) {
        manager.handler.post(AdReadyTask(manager, ad, 0))
    }

    override fun onRewardVideoCached(ad: u_2) {
        manager.handler.post(AdReadyTask(manager, ad, 1))
    }
}
