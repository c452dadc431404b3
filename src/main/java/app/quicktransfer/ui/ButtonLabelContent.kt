/*
 * Supplies a button's row content: it reads canResend from the transfer UI state on each
 * composition and shows one of two fixed texts, always in white.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

internal class ButtonLabelContent(
    private val state: State<QuickTransferUiState>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        with(scope) {
            Text(
                text = if (state.value.canResend) {
                    "再发一次"
                } else {
                    "继续发送"
                },
                color = Color.White,
            )
        }
    }
}
