/*
 * Stored composable that adds an 8.dp vertical gap, typed with a LazyItemScope receiver so it fits
 * lazy list item content.
 */
package app.insight.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val LazySpacerLambda: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier.height(8.dp)
    )
}
