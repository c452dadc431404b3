/*
 * Chooses the progress view for a transfer snapshot when invoked as a composable.
 */
package app.quicktransfer.ui

import androidx.compose.runtime.Composable
import app.quicktransfer.TransferProgress

/**
 * flags is never read. Kind 0 shows TransferringContent and any other kind shows
 * ReceiveProgressCard.
 */
internal class RecomposeUpdater(private val kind: Int, private val uiState: TransferProgress, @Suppress("UNUSED_PARAMETER") private val flags: Int) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> TransferringContent(uiState)
            else -> {
                // Guards a zero total and clamps overshoot, so 50 of 200 bytes gives 0.25 and 25
                // percent, and 300 of 200 gives 1 and 100.
                val fraction = if (uiState.totalSize > 0L) (uiState.transferredSize.toFloat() / uiState.totalSize).coerceIn(0f, 1f) else 0f
                ReceiveProgressCard(fraction, uiState, (fraction * 100).toInt())
            }
        }
    }
}
