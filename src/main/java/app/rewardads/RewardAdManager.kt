/*
 * Loads and shows one reward video ad at a time, keeping the loaded ad, a loading flag and the
 * pending callbacks as shared state. gateOnSplash goes through the splash coordinator before
 * calling loadRewardAd, which arms an 8-second timeout on a main-looper handler and starts the SDK
 * request. AdReadyTask or dispatchFailure then finish the request by cancelling that timeout and
 * clearing the pending fields. showRewardAd consumes the cached ad, so each showing needs a new
 * load.
 */
package app.rewardads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import callbacks.RewardVideoLoadListener
import com.byazt.va.u_2
import R.TaskHandler
import logging.AppLogger

class RewardAdManager(
    val appContext: Context,
    val adFreeStore: AdFreeStore,
    val splashCoordinator: SplashAdManager
) {
    var rewardAd: u_2? = null
    var loading = false
    var rewardGranted = false
    var pendingCallback: AdRequestTask? = null
    var pendingResult: ((Boolean) -> Unit)? = null
    var timeoutTask: Runnable? = null
    val handler = Handler(Looper.getMainLooper())

    // Starts loading once the splash coordinator allows it, unless an ad is cached or loading.
    fun gateOnSplash() {
        // A blank ad unit id, or an ad that is already cached or loading, stops the request.
        // loading is set before posting so repeat calls are ignored, and the second lambda resets
        // it.
        if (ADN_ID.isBlank()) return
        if (rewardAd != null || loading) return
        loading = true
        splashCoordinator.postCallbacks({
            loadRewardAd()
        }) { loading = false }
    }

    fun loadRewardAd() {
        val config = f2.b().apply {
            this.a = ADN_ID
            f = 1
            g = true
            h = false
            b = 640
            c = 320
            d = 0.0f
            e = 0.0f
            i = null
            j = "defaultUser"
            k = 1
            m = true
            n = null
            o = 0
            p = null
            r = null
            s = null
            t = null
            l = 0
            q = null
            u = null
            v = f2.s_2.UNKNOWN
            y = "天免开屏"
            x = 1
            w = j2.g_2().apply {
                a = hashMapOf<String, Any>("show_adn_load_error_detail" to true)
            }
        }

        // An earlier timeout is removed first so at most one is armed.
        cancelTimeout()
        // Gives up when the ad has not loaded within 8 seconds.
        val task = Runnable {
            // This acts only if nothing has cleared loading in the meantime, so a completed load
            // is not also reported as a failure.
            if (loading) {
                val arg = arrayOf<Any>()
                AppLogger.logger.logVerbose(*arg)
                loading = false
                dispatchFailure()
            }
        }
        handler.postDelayed(task, 8_000)
        timeoutTask = task

        runCatching {
            f2.D_2.a.s()
                .createAdNative(appContext)
                .loadRewardVideoAd(config, RewardVideoLoadListener(this, 3))
        }.onFailure {
            val arg = arrayOf<Any>()
            AppLogger.logger.logTrace(*arg)
            // The failure is posted to the main-looper handler, so the state change and callback
            // run on the same thread as the timeout path.
            handler.post {
                loading = false
                dispatchFailure()
            }
        }
    }

    fun cancelTimeout() {
        timeoutTask?.let(handler::removeCallbacks)
        timeoutTask = null
    }

    /**
     * pendingResult is captured before both pending fields are nulled and is then invoked with
     * false. A null pendingResult only clears state.
     */
    fun dispatchFailure() {
        cancelTimeout()
        val cb = pendingResult
        pendingCallback = null
        pendingResult = null
        cb?.invoke(false)
    }

    fun showRewardAd(activity: Activity, ad: u_2, callback: (Boolean) -> Unit) {
        if (activity.isFinishing || activity.isDestroyed) {
            ad.mediationManager?.destroy()
            rewardAd = null
            callback(false)
            return
        }

        val manager = ad.mediationManager
        if (manager != null && !manager.isReady) {
            val arg = arrayOf<Any>()
            AppLogger.logger.logVerbose(*arg)
            ad.mediationManager?.destroy()
            rewardAd = null
            callback(false)
            return
        }

        // The cached ad is dropped before showing so gateOnSplash will load a fresh one.
        // rewardGranted starts at false for this showing.
        rewardAd = null
        rewardGranted = false
        ad.setRewardAdInteractionListener(TaskHandler(5, this, ad, callback))

        runCatching { ad.showRewardVideoAd(activity) }
            .onFailure {
                val arg = arrayOf<Any>()
                AppLogger.logger.logTrace(*arg)
                ad.mediationManager?.destroy()
                callback(false)
            }
    }

    companion object {
        const val ADN_ID = "YOUR_REWARD_AD_UNIT_ID"
    }
}
