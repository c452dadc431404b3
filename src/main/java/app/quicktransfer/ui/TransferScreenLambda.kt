package app.quicktransfer.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.convert.ActionCallback
import app.transfer.ContentItem
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

/**
 * One body serves three composables, chosen by kind; the casts of value, target, modifier and
 * action must match the kind that was passed.
 */
private class TransferScreenLambda(
    private val kind: Int,
    private val value: Any?,
    private val target: Any?,
    private val enabled: Boolean,
    private val checked: Boolean,
    private val modifier: Any?,
    private val action: Any?,
    private val flags: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, invokeFlags: Int) {
        // Bit 0 is ORed into the stored flags before updateChangedFlags; invokeFlags is ignored.
        val changed = updateChangedFlags(flags or 1)
        when (kind) {
            // For kind 0, modifier holds an ActionCallback, not a Modifier.
            0 -> HistorySessionItem(
                value as ContentItem,
                target as QuickTransferViewModel,
                enabled,
                checked,
                modifier as () -> Unit,
                action as () -> Unit,
                composer,
                changed
            )
            // Kind 1 and every other kind both take a String and an ImageVector, but Modifier and
            // the two booleans come in a different order.
            1 -> ContentActionButton(
                value as String,
                target as ImageVector,
                modifier as Modifier,
                enabled,
                checked,
                action as () -> Unit,
                composer,
                changed
            )
            else -> TransferTypeButton(
                value as String,
                target as ImageVector,
                enabled,
                checked,
                modifier as Modifier,
                action as ViewModelClickAction,
                composer,
                changed
            )
        }
    }
}
