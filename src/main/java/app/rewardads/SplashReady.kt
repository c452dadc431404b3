/*
 * State after loading that holds the ad showSplash may show.
 */
package app.rewardads

import com.byazt.va.tc

data class SplashReady(
    val ad: tc,
) : HistoryItemComposables {
    override fun toString(): String = "Ready(ad=$ad)"
}
