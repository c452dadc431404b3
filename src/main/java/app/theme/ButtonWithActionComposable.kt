/*
 * Stores a button's label, click handler, modifier and enabled flag, then draws the button when
 * the object is called as a composable.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ButtonWithActionComposable(
    private val label: String,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val changed: Int,
    private val flags: Int,
    private val kind: Int,
) {

    @Composable
    operator fun invoke() {
        // Only kind 0 gives primaryButton; every other value gives secondaryButton.
        when (kind) {
            0 -> primaryButton(label, onClick, modifier, enabled)
            else -> secondaryButton(label, onClick, modifier, enabled)
        }
    }
}
