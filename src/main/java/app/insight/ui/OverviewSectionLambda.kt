package app.insight.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

// Card content of the permission overview, capturing the three counts.
internal fun OverviewSectionLambda(
    overviewCount: Int,
    appCount: Int,
    categoryCount: Int,
): @Composable ColumnScope.() -> Unit = {
    PermissionOverviewCard(overviewCount, appCount, categoryCount)
}
