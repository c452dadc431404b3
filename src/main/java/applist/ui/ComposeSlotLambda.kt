/*
 * Wraps a title, an icon, a modifier and a click handler in an invokable composable that draws one
 * of two action widgets, chosen by kind.
 */
package applist.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.qrcode.ui.ActionButton

private class ComposeSlotLambda(
    private val kind: Int,
    private val title: String,
    private val icon: ImageVector,
    private val modifier: Modifier,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Only 0 selects compactAction, which takes the modifier first. Every other value,
        // negatives included, goes to ActionButton, which takes the title first.
        when (kind) {
            0 -> compactAction(modifier, icon, title, onClick)
            else -> ActionButton(title, icon, modifier, onClick)
        }
    }
}
