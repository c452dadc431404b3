/*
 * Lays out label and value metric pairs inside BoxWithConstraints content. It picks either one
 * horizontal row of three weighted cells or a stacked list, based on the scope's maxWidth and the
 * scale value, and it makes that choice again on each composition.
 */
package signature.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SignatureMetricsLayout(
    private val scale: Float,
    private val metrics: List<Pair<String, String>>,
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        // Narrow widths or large font scales fall back to a stacked list
        if (scope.maxWidth >= 310.dp && !(scale > 1.15f)) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The row reads indices 0 to 2 directly, so it needs at least three metrics, and
                // any metric past the third appears only in the stacked list.
                MetricCell(metrics[0].first, metrics[0].second, Modifier.weight(0.8f))
                MetricDivider()
                MetricCell(metrics[1].first, metrics[1].second, Modifier.weight(1.1f))
                MetricDivider()
                MetricCell(metrics[2].first, metrics[2].second, Modifier.weight(1.1f))
            }
        } else {
            Column(modifier = Modifier.fillMaxWidth()) {
                // Every entry except the last gets a divider, so a single metric shows none.
                metrics.forEachIndexed { index, metric ->
                    MetricRow(
                        label = metric.first,
                        value = metric.second,
                        showDivider = index < metrics.lastIndex,
                    )
                }
            }
        }
    }
}
