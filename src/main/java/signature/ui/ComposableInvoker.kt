package signature.ui

import androidx.compose.runtime.Composable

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

    // Variant 0 renders a section with composable content, otherwise the error state with its
    // retry action. value holds the restarted call's changed flags, which Compose passes itself.
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> SectionCard(label, action as @Composable () -> Unit)
            else -> SignatureErrorState(label, action as () -> Unit)
        }
    }
}
