package app.quicktransfer.ui

import androidx.compose.runtime.Composable
import app.quicktransfer.TransferProgress

/**
 * flags is never read. Kind 0 shows transferringContent and any other kind shows
 * ReceiveProgressCard.
 */
internal class RecomposeUpdater(private val kind: Int, private val uiState: TransferProgress, @Suppress("UNUSED_PARAMETER") private val flags: Int) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> TransferComposables.transferringContent(uiState)
            else -> ReceiveProgressCard(uiState)
        }
    }
}
