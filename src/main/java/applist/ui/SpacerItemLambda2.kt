/*
 * Holds one shared lazy-list item lambda that adds a 12 dp tall spacer, so it can be placed as a
 * gap entry in a lazy list.
 */
package applist.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SpacerItemLambda2 {
    val instance: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(12.dp))
    }
}
