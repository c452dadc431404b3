/*
 * Lazy-list item that adds only 8 dp of vertical blank space between neighbouring items.
 */
package applist.ui

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SpacerItem {
    @Composable
    operator fun LazyItemScope.invoke() {
        Spacer(Modifier.height(8.dp))
    }
}
