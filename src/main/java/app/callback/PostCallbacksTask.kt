package app.callback

import app.rewardads.SplashAdManager

/**
 * Posted by SplashAdManager.postCallbacks: once the ad SDK has started, runs onComplete; once it
 * has failed, runs onFailure; until then the pair waits in pendingCallbacks, which flushCallbacks
 * settles.
 */
class PostCallbacksTask(
    private val manager: SplashAdManager,
    private val onComplete: () -> Unit,
    private val onFailure: () -> Unit,
) : Runnable {
    override fun run() {
        when {
            manager.completedFlag -> onComplete()
            manager.failedFlag -> onFailure()
            else -> manager.pendingCallbacks.add(onComplete to onFailure)
        }
    }
}
