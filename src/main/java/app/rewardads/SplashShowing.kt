/*
 * State once the show callback arrives; dismissIfIdle leaves it alone.
 */
package app.rewardads

import com.byazt.va.tc

data class SplashShowing(
    val ad: tc,
) : HistoryItemComposables {
    override fun toString(): String = "Showing(ad=$ad)"
}
