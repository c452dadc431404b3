/*
 * Passes a title, a subtitle and a modifier to one of three metric composables, chosen by kind.
 */
package applist.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import signature.ui.MetricCell
import app.insight.ui.OverviewMetric

private class TextDispatchLambda(
    private val kind: Int,
    private val title: String,
    private val subtitle: String,
    private val modifier: Modifier,
) {
    @Composable
    operator fun invoke() {
        // 0 gives ActivityMetric and 1 gives MetricCell. Every other value gives OverviewMetric.
        when (kind) {
            0 -> ActivityMetric(title, subtitle, modifier)
            1 -> MetricCell(title, subtitle, modifier)
            else -> OverviewMetric(title, subtitle, modifier)
        }
    }
}
