package app.quicktransfer.ui

import android.app.Activity
import android.widget.FrameLayout
import app.collage.model.CollageImage
import app.rewardads.SplashAdManager

/**
 * Two actions in one class, told apart by [target]. A SplashAdManager: the splash host's attach
 * action, which shows the loaded splash ad in the container once it is built. The collage's
 * reorder callback: the strip's drop, which moves one picture of [images] to another slot.
 */
class ActionsLambda(private val target: Any, private val images: List<CollageImage> = emptyList()) : (Activity, FrameLayout) -> Unit {
    override fun invoke(activity: Activity, container: FrameLayout) {
        (target as SplashAdManager).showSplash(activity, container)
    }

    /** Hands [images] with the picture at [from] moved to [to] to the view model's reorder. */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(from: Int, to: Int) {
        (target as (List<CollageImage>) -> Unit)(images.toMutableList().apply { add(to, removeAt(from)) })
    }
}
