package signature.ui

import androidx.compose.runtime.Composable
import common.ActionButton

/**
 * The unchecked casts in invoke hold only because each secondary constructor pairs its variant
 * with the matching lambda type. Calling the primary constructor directly can break that pairing.
 */
private class ComposableInvoker(
    private val variant: Int,
    private val label: String,
    private val value: Int,
    private val action: Function<Unit>
) {
    constructor(value: Int, label: String, onClick: () -> Unit) : this(1, label, value, onClick)

    constructor(label: String, value: Int, content: @Composable () -> Unit) : this(0, label, value, content)

    // Variant 0 renders a section with composable content, otherwise a clickable action
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> LabeledSection(label, value, action as @Composable () -> Unit)
            else -> ActionButton(label, value, action as () -> Unit)
        }
    }
}
