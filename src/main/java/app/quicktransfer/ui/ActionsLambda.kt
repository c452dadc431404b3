package app.quicktransfer.ui

import android.app.Activity
import android.widget.FrameLayout
import app.rewardads.SplashAdManager

/**
 * The splash host's attach action: once the container is built, the loaded splash ad is shown
 * in it for [Activity].
 */
class ActionsLambda(private val manager: SplashAdManager) : (Activity, FrameLayout) -> Unit {
    override fun invoke(activity: Activity, container: FrameLayout) {
        manager.showSplash(activity, container)
    }
}
