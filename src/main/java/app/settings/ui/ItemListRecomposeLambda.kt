/*
 * Composable function object that redraws a list of items: kind 0 shows it as the permission list
 * card, and any other kind as the detail entry list.
 */
package app.settings.ui

import androidx.compose.runtime.Composable
import app.detail.AppDetailComponents

class ItemListRecomposeLambda(
    private val items: List<Any>,
    private val changedFlags: Int,
    private val kind: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // kind picks which list composable this recomposition lambda restarts
        when (kind) {
            0 -> LegalScreens.PermissionListCard(items)
            else -> AppDetailComponents.EntryList(items)
        }
    }
}
