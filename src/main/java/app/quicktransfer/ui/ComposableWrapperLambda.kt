/*
 * Packs the arguments of one of four list-item composables into one object that can be invoked as
 * a composable. Each secondary constructor either fixes a kind code or takes one from the caller,
 * and folds its arguments into the shared text, state and onClick slots. invoke later switches on
 * that code and casts the slots back to the types the chosen composable needs.
 */
package app.quicktransfer.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.collage.model.CollageImage
import app.homework.ui.HomeworkBoxItem
import app.homework.ui.IconToggleItem
import app.homework.ui.LearningAttachmentCard
import app.garviro.ui.ClearSelectionAction
import app.garviro.ui.thumbnailItem

class ComposableWrapperLambda private constructor(
    private val kind: Int,
    private val changedFlags: Int,
    private val number: Int,
    private val onClick: Any?,
    private val state: Any?,
    private val text: Any?,
    private val enabled: Boolean,
    private val selected: Boolean,
) : @Composable () -> Unit {
    /**
     * The item goes into text and the modifier into state. The caller picks kind: 1 selects
     * LearningAttachmentCard, and any value other than 0, 1 or 2 selects thumbnailItem.
     */
    constructor(
        item: Any?,
        number: Int,
        enabled: Boolean,
        selected: Boolean,
        modifier: Modifier,
        onClick: () -> Unit,
        changedFlags: Int,
        kind: Int,
    ) : this(kind, changedFlags, number, onClick, modifier, item, enabled, selected)

    /**
     * Fixes kind to 2, storing the icon in state and the label in text.
     */
    constructor(
        icon: ImageVector,
        label: String,
        enabled: Boolean,
        selected: Boolean,
        onClick: () -> Unit,
        number: Int,
        changedFlags: Int,
    ) : this(2, changedFlags, number, onClick, icon, label, enabled, selected)

    /**
     * Fixes kind to 0, storing value in state and label in text. Its first parameter type, String
     * rather than ImageVector, is what separates it from the icon constructor.
     */
    constructor(
        label: String,
        value: String,
        enabled: Boolean,
        selected: Boolean,
        onClick: () -> Unit,
        number: Int,
        changedFlags: Int,
    ) : this(0, changedFlags, number, onClick, value, label, enabled, selected)

    @Composable
    override fun invoke() {
        // Each cast assumes the slots were filled by the matching constructor, and a mismatch
        // throws ClassCastException.
        when (kind) {
            0 -> ConnectionValueRow(
                text as String,
                state as String,
                enabled,
                selected,
                onClick as () -> Unit
            )
            1 -> LearningAttachmentCard(
                text as HomeworkBoxItem,
                number,
                enabled,
                selected,
                state as Modifier,
                onClick as () -> Unit
            )
            2 -> IconToggleItem(
                state as ImageVector,
                text as String,
                enabled,
                selected,
                onClick as () -> Unit
            )
            else -> thumbnailItem(
                text as CollageImage,
                number,
                enabled,
                selected,
                state as Modifier,
                onClick as ClearSelectionAction
            )
        }
    }
}
