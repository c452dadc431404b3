package app.codec

import app.rewardads.SplashAdManager
import app.rewardads.SplashCallbackTask
import app.rewardads.SplashReady
import com.byazt.va.tc

/**
 * The splash ad's interaction listener set by SplashAdManager.showSplash (kind 6): a show is
 * recorded through SplashCallbackTask (frequency cap, Showing state), a close dismisses the splash.
 */
class SplashAdInteractionListener(
    private val kind: Int,
    private val manager: SplashAdManager,
    private val ready: SplashReady,
) : tc.SplashAdListener {
    override fun onSplashAdShow(ad: tc) {
        manager.handler.post(SplashCallbackTask(manager, ad, ready))
    }

    override fun onSplashAdClose(ad: tc, closeType: Int) {
        manager.dismissSplash()
    }
}
