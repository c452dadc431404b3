package app.coroutine

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Holds the button's arguments so the button can be passed around and drawn later.
 */
class ActionButtonLambda(
    private val label: String,
    private val color: Long,
    private val fontWeight: FontWeight,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke() = dialogButton(label, color, fontWeight, onClick)
}
