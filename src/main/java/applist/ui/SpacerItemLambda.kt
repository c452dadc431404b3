/*
 * Emits a fixed 8 dp vertical gap as a lazy list item; with only a height set, it has zero width.
 */
package applist.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
private fun LazyItemScope.SpacerItemLambda() {
    Spacer(Modifier.height(8.dp))
}
