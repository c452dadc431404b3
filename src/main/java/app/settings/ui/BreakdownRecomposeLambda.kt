/*
 * Composable function object that redraws one cache card from the given stats: kind 0 gives the
 * overview card, and any other kind gives the details card.
 */
package app.settings.ui

import androidx.compose.runtime.Composable

class BreakdownRecomposeLambda(
    private val breakdown: CacheStats,
    private val changedFlags: Int,
    private val kind: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // kind picks which cache card this recomposition lambda restarts
        when (kind) {
            0 -> CacheManagementContent.CacheOverviewCard(breakdown)
            else -> CacheManagementContent.CacheDetailsCard(breakdown)
        }
    }
}
