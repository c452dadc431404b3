/*
 * Picks one of three composables by kind and casts the untyped fields to that composable's
 * parameter types. Kind 0 draws a history item, 1 draws a content action button, and any other
 * value draws a transfer type button.
 */
package app.quicktransfer.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.convert.ActionCallback
import app.transfer.ContentItem
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

private class TransferScreenLambda(
    private val kind: Int,
    private val value: Any?,
    private val target: Any?,
    private val enabled: Boolean,
    private val checked: Boolean,
    private val modifier: Any?,
    private val action: Any?,
    private val flags: Int
) {

    @Composable
    operator fun invoke() {
        // The Compose compiler passes the composer and the changed flags itself; flags is kept unused.
        when (kind) {
            // Here target must hold the view model, and modifier and action both hold no-argument
            // callbacks rather than a Modifier; a field of the wrong type fails with
            // ClassCastException during composition.
            0 -> HistorySessionItem(
                value as ContentItem,
                target as QuickTransferViewModel,
                enabled,
                checked,
                modifier as () -> Unit,
                action as () -> Unit
            )
            // ContentActionButton takes the Modifier before enabled and checked, while
            // TransferTypeButton takes it after them, so argument order differs between these
            // branches.
            1 -> ContentActionButton(
                value as String,
                target as ImageVector,
                modifier as Modifier,
                enabled,
                checked,
                action as () -> Unit
            )
            else -> TransferTypeButton(
                value as String,
                target as ImageVector,
                enabled,
                checked,
                modifier as Modifier,
                action as ViewModelClickAction
            )
        }
    }
}
