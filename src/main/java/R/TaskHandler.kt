package R

import android.os.Bundle
import app.rewardads.RewardAdManager
import com.byazt.va.u_2
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * Kind 5 is RewardAdManager's listener of a shown reward video ([first] the manager, [second] the
 * ad, [third] the caller's result callback): an arrived reward grants today's ad-free day, and the
 * close reports whether it was granted. Built with no kind it is the collage's image store, whose
 * [tertiary] is the dispatcher that images are written on.
 */
class TaskHandler(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
) : u_2.RewardAdInteractionListener {
    constructor() : this(0, null, null, Dispatchers.IO)

    val tertiary: CoroutineContext
        get() = third as CoroutineContext

    override fun onAdShow() {
    }

    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
        val manager = first as RewardAdManager
        if (isRewardValid) {
            manager.rewardGranted = true
            manager.adFreeStore.setAdFreeToday()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onAdClose() {
        val manager = first as RewardAdManager
        (second as u_2).mediationManager?.destroy()
        (third as (Boolean) -> Unit)(manager.rewardGranted)
    }
}
