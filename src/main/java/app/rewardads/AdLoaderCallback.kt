package app.rewardads

import android.app.Activity
import com.byazt.va.u_2

/**
 * The reward ad manager's callbacks for the splash gate: kind 2 loads the reward ad once the
 * splash allows it, any other kind gives up and clears the loading flag.
 */
class AdLoaderCallback(private val manager: RewardAdManager, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> manager.loadRewardAd()
            else -> manager.loading = false
        }
    }
}

/** A pending reward ad request: shows the ad once it has loaded (ScreenActionHandler kind 0). */
class AdRequestTask(
    val kind: Int,
    val manager: RewardAdManager,
    val activity: Activity,
    val callback: (Boolean) -> Unit
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        manager.showRewardAd(activity, arg as u_2, callback)
        return Unit
    }
}
